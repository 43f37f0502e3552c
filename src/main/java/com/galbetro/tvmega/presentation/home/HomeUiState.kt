/*
 * Holds one immutable snapshot of the home screen, whose defaults describe the first load:
 * isLoading true, every list empty and both carousel indexes at zero.
 */
package com.galbetro.tvmega.presentation.home

import com.galbetro.tvmega.data.model.AdSetting
import com.galbetro.tvmega.data.model.Category
import com.galbetro.tvmega.data.model.Channel
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.domain.model.LeagueSection

data class HomeUiState(
    val isLoading: Boolean = true,
    val error: String? = null,
    val categories: List<Category> = emptyList(),
    val channels: List<Channel> = emptyList(),
    val selectedCategoryId: Int? = null,
    val adSettings: List<AdSetting> = emptyList(),
    val searchQuery: String = "",
    val heroChannels: List<Channel> = emptyList(),
    val activeHeroIndex: Int = 0,
    val bannerMatches: List<BannerMatch> = emptyList(),
    val activeBannerIndex: Int = 0,
    val leagueSections: List<LeagueSection> = emptyList(),
    val liveCount: Int = 0,
) {
    /**
     * getOrNull yields null rather than throwing when the index is out of range, so with no
     * banners, or an index of 3 over three matches, there is no featured match.
     */
    val featuredMatch: BannerMatch?
        get() = bannerMatches.getOrNull(activeBannerIndex)
}
