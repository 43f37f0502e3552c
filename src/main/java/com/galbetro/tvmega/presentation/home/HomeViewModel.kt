/*
 * Loads the home screen's categories, channels, ad settings, banner matches and league sections
 * into a single HomeUiState StateFlow, then keeps the channel list filtered by the selected
 * category and search text. fetchHomeData runs at construction and can be called again. On success
 * it caches the channels, fills the state, reapplies the filters and restarts a 6-second loop that
 * advances the hero and banner indices. A separate 60-second loop reloads league sections and the
 * live count. Both loops run in viewModelScope and are cancelled when the model is cleared.
 */
package com.galbetro.tvmega.presentation.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.galbetro.tvmega.data.MainRepository
import com.galbetro.tvmega.data.model.Channel
import com.galbetro.tvmega.data.model.toDomain
import com.galbetro.tvmega.domain.model.BannerMatchStatus
import com.galbetro.tvmega.domain.model.LeagueSection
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

@HiltViewModel
class HomeViewModel @Inject constructor(
    private val repository: MainRepository,
    private val getMatchesUseCase: GetMatchesUseCase
) : ViewModel() {

    private val _state = MutableStateFlow(HomeUiState())
    val state: StateFlow<HomeUiState> = _state.asStateFlow()

    // Internal cached data sets for filters
    private var allChannels = emptyList<Channel>()
    /**
     * These jobs are kept so that starting a loop again cancels the old one first; without this,
     * each reload would add another loop and rotation would speed up.
     */
    private var heroRotationJob: Job? = null
    private var matchesRefreshJob: Job? = null

    init {
        fetchHomeData()
        startMatchesAutoRefresh()
    }

    fun fetchHomeData() {
        viewModelScope.launch {
            // Clears any earlier error so a retry does not keep showing the old message while it
            // loads.
            _state.update { it.copy(isLoading = true, error = null) }

            try {
                // Fetch static data
                val fetchedCategories = repository.getCategories()
                val fetchedChannels = repository.getChannels()
                val fetchedAdSettings = repository.getAdSettings()
                // If any of these four calls throws, control jumps to the outer catch; that catch
                // sets only isLoading and error, so earlier categories and channels stay in the
                // state.
                val fetchedBannerMatches = repository.getBannerMatches().toDomain()

                // Fetch league sections; failures fall back to an empty list
                val fetchedLeagueSections = try {
                    // A failure here leaves the leagues empty and the live count at 0 without
                    // failing the whole load.
                    getMatchesUseCase()
                } catch (e: Exception) {
                    emptyList<LeagueSection>()
                }

                // Count live matches across all leagues
                val liveCount = fetchedLeagueSections
                    .flatMap { it.matches }
                    .count { it.statusEnum == BannerMatchStatus.LIVE }

                // Must be assigned before applyFilterAndSearch, which reads this cache rather than
                // the state.
                allChannels = fetchedChannels

                _state.update { current ->
                    current.copy(
                        isLoading = false,
                        categories = fetchedCategories,
                        adSettings = fetchedAdSettings,
                        heroChannels = fetchedChannels.take(5),
                        bannerMatches = fetchedBannerMatches,
                        leagueSections = fetchedLeagueSections,
                        liveCount = liveCount
                    )
                }

                // Reapplies the current category and query to the new channel list, so the filters
                // survive a reload.
                applyFilterAndSearch()
                // Rotation starts only after a successful load.
                startHeroRotation()

            } catch (e: Exception) {
                _state.update {
                    it.copy(
                        isLoading = false,
                        error = e.message ?: "Failed to retrieve streaming data."
                    )
                }
            }
        }
    }

    fun selectCategory(categoryId: Int?) {
        _state.update { it.copy(selectedCategoryId = categoryId) }
        applyFilterAndSearch()
    }

    fun updateSearchQuery(query: String) {
        _state.update { it.copy(searchQuery = query) }
        applyFilterAndSearch()
    }

    fun isAdPlatformEnabled(platform: String): Boolean {
        // Returns false while adSettings is empty, for example before the first load finishes or
        // after it fails.
        return _state.value.adSettings.any { it.platform == platform && it.isEnabled }
    }

    private fun applyFilterAndSearch() {
        val currentCategoryId = _state.value.selectedCategoryId
        val query = _state.value.searchQuery.trim()

        // A null category means no category filter.
        var result = if (currentCategoryId == null) {
            allChannels
        } else {
            allChannels.filter { it.categoryId == currentCategoryId }
        }

        // A query of only spaces trims to empty, so no name filter is applied; " sport " matches
        // "Eurosport", ignoring case.
        if (query.isNotEmpty()) {
            result = result.filter { it.channelName.contains(query, ignoreCase = true) }
        }

        _state.update { it.copy(channels = result) }
    }

    private fun startHeroRotation() {
        heroRotationJob?.cancel()
        heroRotationJob = viewModelScope.launch {
            while (true) {
                delay(6000) // Rotate every 6 seconds
                // Indices are computed inside update from the current state; the modulo wraps
                // them, so with 5 hero channels index 4 goes to 0, and an empty list pins the
                // index at 0.
                _state.update { current ->
                    val nextHeroIndex = if (current.heroChannels.isNotEmpty()) {
                        (current.activeHeroIndex + 1) % current.heroChannels.size
                    } else 0

                    val nextBannerIndex = if (current.bannerMatches.isNotEmpty()) {
                        (current.activeBannerIndex + 1) % current.bannerMatches.size
                    } else 0

                    current.copy(
                        activeHeroIndex = nextHeroIndex,
                        activeBannerIndex = nextBannerIndex
                    )
                }
            }
        }
    }

    /**
     * Refresh the matches list every 60 s and update the live count.
     * Errors are ignored.
     */
    private fun startMatchesAutoRefresh() {
        matchesRefreshJob?.cancel()
        matchesRefreshJob = viewModelScope.launch {
            while (true) {
                // The first refresh comes 60 s after init, because fetchHomeData already loads the
                // leagues at start.
                delay(60_000)
                try {
                    val fresh = getMatchesUseCase()
                    val liveCount = fresh
                        .flatMap { it.matches }
                        .count { it.statusEnum == BannerMatchStatus.LIVE }
                    // Only the leagues and live count change, so a refresh never touches the
                    // channels or the filters.
                    _state.update { it.copy(leagueSections = fresh, liveCount = liveCount) }
                } catch (_: Exception) {
                    // Silently ignore — state stays untouched
                }
            }
        }
    }

    /**
     * Stops both loops when the model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        heroRotationJob?.cancel()
        matchesRefreshJob?.cancel()
    }
}
