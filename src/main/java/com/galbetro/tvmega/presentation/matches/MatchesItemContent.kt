/*
 * Renders one league section of a lazy list by its index, passing the shared match-click callback
 * so the card can report taps on its matches.
 */
package com.galbetro.tvmega.presentation.matches

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.domain.model.LeagueSection

internal class MatchesItemContent(
    private val items: List<LeagueSection>,
    private val onMatchClick: (BannerMatch) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index falls outside items.
        LeagueSectionCard(
            section = items[index],
            onMatchClick = onMatchClick,
        )
    }
}
