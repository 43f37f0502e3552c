package com.galbetro.tvmega.presentation.matches

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbetro.tvmega.domain.model.BannerMatchStatus
import com.galbetro.tvmega.domain.usecase.GetMatchesUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Matches ViewModel.
 *
 * Auto-refresh:
 * - Runs in viewModelScope; the job is cancelled in onCleared().
 * - If an error occurs during auto-refresh, stale data is preserved
 *   and no error is shown to the user.
 *
 * Manual refresh:
 * - refresh() shows a loading indicator and clears the error.
 * - retry() re-triggers the same load after an error.
 */
@HiltViewModel
class MatchesViewModel @Inject constructor(
    private val getMatchesUseCase: GetMatchesUseCase,
) : ViewModel() {

    private val _uiState = MutableStateFlow(MatchesUiState())
    val uiState: StateFlow<MatchesUiState> = _uiState.asStateFlow()

    /** Reference to auto-refresh job for cancellation. */
    private var autoRefreshJob: Job? = null

    init {
        // Runs the first visible load at once; auto-refresh waits its first full minute.
        loadMatches()
        startAutoRefresh()
    }

    /**
     * Starts the auto-refresh loop every 60 seconds.
     * Silently ignores errors — stale data is preserved.
     */
    private fun startAutoRefresh() {
        // Cancelling any prior job keeps at most one refresh loop running.
        autoRefreshJob?.cancel()
        autoRefreshJob = viewModelScope.launch {
            while (true) {
                // The delay comes first, so the loop never duplicates the init load.
                delay(60_000L)
                try {
                    val sections = getMatchesUseCase()
                    val liveCount = sections
                        .flatMap { it.matches }
                        .count { it.statusEnum == BannerMatchStatus.LIVE }
                    // Only sections and liveCount change here, so an error or loading flag set by
                    // loadMatches stays as it is.
                    _uiState.update { current ->
                        current.copy(
                            leagueSections = sections,
                            liveCount = liveCount,
                            // Do NOT set isLoading=true or error during auto-refresh
                        )
                    }
                } catch (_: Exception) {
                    // Silent failure for auto-refresh — stale data preserved
                }
            }
        }
    }

    /** Loads matches, showing the loading indicator. */
    fun loadMatches() {
        viewModelScope.launch {
            // Clearing error up front lets a successful retry remove a stale message.
            _uiState.update { it.copy(isLoading = true, error = null) }
            try {
                val sections = getMatchesUseCase()
                // Counts LIVE matches across all sections, e.g. two sections with 1 and 2 live
                // give 3.
                val liveCount = sections
                    .flatMap { it.matches }
                    .count { it.statusEnum == BannerMatchStatus.LIVE }
                _uiState.update { current ->
                    current.copy(
                        leagueSections = sections,
                        isLoading = false,
                        liveCount = liveCount,
                    )
                }
            } catch (e: Exception) {
                // Previous sections are kept on failure, so the error sits beside stale data.
                _uiState.update { current ->
                    current.copy(
                        isLoading = false,
                        error = e.message ?: "فشل في تحميل المباريات",
                    )
                }
            }
        }
    }

    /** Manual refresh: shows loading. */
    fun refresh() = loadMatches()

    /** Retry after an error. */
    fun retry() = loadMatches()

    /** Cancel auto-refresh when ViewModel is destroyed. */
    override fun onCleared() {
        super.onCleared()
        // viewModelScope is also cancelled on clear; this cancel repeats it for this job.
        autoRefreshJob?.cancel()
    }
}
