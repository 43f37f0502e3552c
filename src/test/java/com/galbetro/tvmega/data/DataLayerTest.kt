/*
 * Launches MainActivity against the stub backend and pulls the activity's own ViewModels to check
 * what the repositories delivered: matches grouped and ordered by league, every Home table mapped
 * into its state, and a rejected key surfacing as an error. Each test waits in real time for the
 * loaded state, since the data arrives over a local socket.
 */
package com.galbetro.tvmega.data

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galbetro.tvmega.MainActivity
import com.galbetro.tvmega.StubBackend
import com.galbetro.tvmega.waitFor
import com.galbetro.tvmega.presentation.home.HomeViewModel
import com.galbetro.tvmega.presentation.matches.MatchesViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The data layer as Hilt builds it for MainActivity (MainRepository, MatchesRemoteDataSource →
 * MatchesRepositoryImpl → GetMatchesUseCase), read through the ViewModels against the stand-in.
 */
@RunWith(AndroidJUnit4::class)
class DataLayerTest {
    /**
     * Runs before the rule property is created, so the backend is listening before MainActivity
     * starts its first load; start returns at once if the port already answers.
     */
    init {
        StubBackend.start()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * ViewModelProvider on the activity returns the instance already stored for its screens, so
     * the test reads the state the UI loaded rather than a fresh one.
     */
    private inline fun <reified T : ViewModel> viewModel(): T = ViewModelProvider(compose.activity)[T::class.java]

    @Test
    fun matchesChainGroupsActiveRowsByLeagueInSortOrder() {
        val viewModel = viewModel<MatchesViewModel>()
        compose.waitFor { viewModel.uiState.value.leagueSections.isNotEmpty() }

        val sections = viewModel.uiState.value.leagueSections
        assertEquals(listOf("كأس العالم 2026", "الدوري السعودي", "مباريات أخرى"), sections.map { it.leagueName })
        // m6 is inactive; m2 and m1 share sort_order 1 and match_time decides.
        assertEquals(listOf(listOf("m2", "m1"), listOf("m3", "m4"), listOf("m5")), sections.map { s -> s.matches.map { it.id } })
        assertEquals(2, viewModel.uiState.value.liveCount)
    }

    @Test
    fun mainRepositoryReadsEveryTable() {
        val viewModel = viewModel<HomeViewModel>()
        compose.waitFor { !viewModel.state.value.isLoading }

        val state = viewModel.state.value
        assertNull(state.error)
        assertEquals(listOf("رياضة", "أخبار", "أفلام"), state.categories.map { it.name })
        assertEquals(listOf(1, 2, 3, 4, 5), state.channels.map { it.id })
        assertEquals(1, state.channels[0].categoryId)
        assertTrue(state.channels[0].streamUrl.endsWith("/media/live/index.m3u8"))
        assertNull(state.channels[4].logoUrl)
        // Banner rows come out in the same order as the Matches sections flattened, again without
        // the inactive m6.
        assertEquals(listOf("m2", "m1", "m3", "m4", "m5"), state.bannerMatches.map { it.id })
        assertEquals(63, state.bannerMatches[1].currentMinute)
        assertEquals(listOf("admob" to true, "unity" to false), state.adSettings.map { it.platform to it.isEnabled })
        assertTrue(viewModel.isAdPlatformEnabled("admob"))
        assertFalse(viewModel.isAdPlatformEnabled("unity"))
        // A platform with no ad settings row counts as disabled.
        assertFalse(viewModel.isAdPlatformEnabled("meta"))
    }

    @Test
    fun backendErrorReachesTheCaller() {
        // A backend expecting another key rejects the app's requests, so the load must end in an
        // error and no sections.
        StubBackend.restart("--key", "another-project-key")
        try {
            val viewModel = viewModel<MatchesViewModel>()
            compose.waitFor { viewModel.uiState.value.error != null }
            assertTrue(viewModel.uiState.value.error!!.startsWith("Invalid API key"))
            assertTrue(viewModel.uiState.value.leagueSections.isEmpty())
        } finally {
            // Brings the default backend back even when an assertion fails, so later tests in this
            // JVM do not meet the rejecting one.
            StubBackend.restart()
        }
    }
}
