package com.galbetro.tvmega.presentation.matches

import com.galbetro.tvmega.domain.model.LeagueSection

/**
 * Matches screen state.
 * [isLoading] true on first launch and on manual refresh.
 */
data class MatchesUiState(
    val leagueSections: List<LeagueSection> = emptyList(),
    val isLoading: Boolean = false,
    val error: String? = null,
    val liveCount: Int = 0,
)
