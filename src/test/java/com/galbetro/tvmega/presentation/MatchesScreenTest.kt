/*
 * Opens the Matches screen from Home against the stub backend. It checks section order, the minute
 * refresh of the live count and finished labels, the two outcomes of tapping a match, and recovery
 * after the backend goes down. Order on screen is judged by comparing each text's top edge in root
 * coordinates.
 */
package com.galbetro.tvmega.presentation

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galbetro.tvmega.MainActivity
import com.galbetro.tvmega.StubBackend
import com.galbetro.tvmega.advanceMainLooper
import com.galbetro.tvmega.saveScreenshot
import com.galbetro.tvmega.waitForText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The Matches screen, reached from Home's matches button, against the stand-in's banner rows. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w800dp-h1400dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MatchesScreenTest {
    init {
        StubBackend.start()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Waiting for Home's first pill ensures the matches button exists before the click.
     */
    private fun openMatches() {
        compose.waitForText("كل القنوات")
        compose.onNodeWithContentDescription("المباريات").performClick()
    }

    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun leagueSectionsInOrderWithTheFallbackLast() {
        openMatches()
        compose.waitForText("مباريات أخرى")
        compose.onNodeWithText("مباشر: 2").assertExists()
        val leagues = listOf("كأس العالم 2026", "الدوري السعودي", "مباريات أخرى")
        // Sorting the names by their top edge leaves the list unchanged only if the sections
        // appear from top to bottom in that order.
        assertEquals(leagues, leagues.sortedBy { top(it) })
        // Within the first section m2 (18:00) comes before m1 (20:00); the inactive m6 is absent.
        assertEquals(listOf("السعودية", "المغرب"), listOf("المغرب", "السعودية").sortedBy { top(it) })
        compose.onNodeWithText("مصر").assertDoesNotExist()
        compose.saveScreenshot("matches")
    }

    @Test
    fun sectionsAndLiveCountRefreshEveryMinute() {
        openMatches()
        compose.waitForText("مباشر: 2")
        // Before the seed edit one match shows the finished label; turning the minute-12 live row
        // finished makes two such labels and drops the live count to 1.
        compose.onAllNodesWithText("انتهت", useUnmergedTree = true).assertCountEquals(1)
        StubBackend.restartWithSeed { it.replace("'live', 12,", "'finished', 90,") }
        try {
            // Sixty seconds of main-looper time fire the screen's periodic reload.
            compose.advanceMainLooper(Duration.ofSeconds(60))
            compose.waitForText("مباشر: 1")
            compose.onAllNodesWithText("انتهت", useUnmergedTree = true).assertCountEquals(2)
        } finally {
            StubBackend.restart()
        }
    }

    @Test
    fun matchWithAStreamOpensThePlayer() {
        openMatches()
        compose.waitForText("السعودية")
        // A match with a stream opens the player, titled with its two teams.
        compose.onNodeWithText("السعودية").performClick()
        compose.waitForText("السعودية - الأرجنتين")
    }

    @Test
    fun matchWithoutAStreamShowsTheSnackbar() {
        openMatches()
        compose.waitForText("الهلال")
        // Tapping a match without a stream shows a snackbar instead of opening the player.
        compose.onNodeWithText("الهلال").performClick()
        compose.waitForText("البث غير متاح لهذه المباراة")
    }

    @Test
    fun backendDownShowsTheErrorAndRetryRecovers() {
        // Home loads before the backend stops, so only the Matches load fails, and its retry is
        // what recovers.
        compose.waitForText("كل القنوات")
        StubBackend.stop()
        try {
            openMatches()
            compose.waitForText("إعادة المحاولة", timeoutMillis = 60_000)
        } finally {
            StubBackend.start()
        }
        compose.onNodeWithText("إعادة المحاولة").performClick()
        compose.waitForText("مباريات أخرى")
    }
}
