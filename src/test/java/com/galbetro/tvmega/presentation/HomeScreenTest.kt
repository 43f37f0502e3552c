/*
 * Drives Home through MainActivity against the stub backend's seed data: pill and search
 * filtering, the timed hero and featured-match rotation, the minute refresh of the live count,
 * navigation, the drawer, error and retry, and the television layout. Timers run by advancing the
 * main looper's clock, and every backend change is undone in finally.
 */
package com.galbetro.tvmega.presentation

import android.webkit.WebView
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotDisplayed
import androidx.compose.ui.test.assertWidthIsEqualTo
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.galbetro.tvmega.MainActivity
import com.galbetro.tvmega.StubBackend
import com.galbetro.tvmega.advanceMainLooper
import com.galbetro.tvmega.findView
import com.galbetro.tvmega.presentation.home.HomeViewModel
import com.galbetro.tvmega.presentation.home.components.TvMatchBannerCompose
import com.galbetro.tvmega.screenTexts
import com.galbetro.tvmega.utils.isTvDevice
import com.galbetro.tvmega.waitFor
import com.galbetro.tvmega.waitForText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Home as MainActivity shows it after the splash, against the stand-in's seed data. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h800dp")
class HomeScreenTest {
    init {
        StubBackend.start()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Order matters: shownChannels keeps screen drawing order, so comparing against this list
     * checks order as well as membership.
     */
    private val seedChannels = listOf("Galbetro Sports 1", "Nile News", "Galbetro Sports 2", "Cinema Classic", "Gulf News 24")

    /**
     * Filtering to exact seed names drops pills, titles and the hero's star-prefixed name, leaving
     * only the channel card texts.
     */
    private fun shownChannels() = compose.screenTexts().filter { it in seedChannels }

    /**
     * The Checkbox role separates a category pill from the drawer entry with the same name, which
     * carries Role.Tab.
     */
    private fun pill(name: String) = compose.onNode(hasText(name) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Checkbox))

    private fun waitForHome() = compose.waitForText("Gulf News 24")

    @Test
    fun homeListsTheSeedCategoriesAndChannels() {
        waitForHome()
        assertEquals(seedChannels, shownChannels())
        listOf("كل القنوات", "رياضة", "أخبار", "أفلام").forEach { pill(it).assertIsDisplayed() }
        compose.onNodeWithText("مباريات مباشرة: 2").assertExists()
    }

    @Test
    fun categoryPillsAndSearchFilterTogether() {
        waitForHome()
        pill("أخبار").performClick()
        assertEquals(listOf("Nile News", "Gulf News 24"), shownChannels())

        // The query applies on top of the chosen pill and matches regardless of case, so NEWS 24
        // leaves a single card.
        compose.onNode(hasSetTextAction()).performTextInput("NEWS 24")
        assertEquals(listOf("Gulf News 24"), shownChannels())
        // Switching pills keeps the query: a category without a match shows nothing, and the
        // unfiltered first pill shows the match again.
        pill("رياضة").performClick()
        assertEquals(emptyList<String>(), shownChannels())
        pill("كل القنوات").performClick()
        assertEquals(listOf("Gulf News 24"), shownChannels())

        compose.onNode(hasSetTextAction()).performTextReplacement("  ")
        assertEquals(seedChannels, shownChannels())
    }

    @Test
    fun heroChannelAndFeaturedMatchRotateEverySixSeconds() {
        waitForHome()
        compose.onNodeWithText("★ Galbetro Sports 1").assertExists()
        val viewModel = ViewModelProvider(compose.activity)[HomeViewModel::class.java]
        compose.waitFor { !viewModel.state.value.isLoading }
        assertEquals("m2", viewModel.state.value.featuredMatch?.id)

        // Six seconds of main-looper time fire the delayed rotation: the hero moves to the second
        // channel and the featured match moves from m2 to m1, the next banner row.
        compose.advanceMainLooper(Duration.ofSeconds(6))
        compose.onNodeWithText("★ Nile News").assertExists()
        assertEquals("m1", viewModel.state.value.featuredMatch?.id)
    }

    @Test
    fun leagueSectionsAndLiveCountRefreshEveryMinute() {
        waitForHome()
        compose.onNodeWithText("مباريات مباشرة: 2").assertExists()
        // Edits the seed so a live row at minute 12 becomes finished at minute 90, dropping the
        // backend's live count from 2 to 1.
        StubBackend.restartWithSeed { it.replace("'live', 12,", "'finished', 90,") }
        try {
            // At 59 s the screen must still show the old count, which shows the refresh waits a
            // full minute.
            compose.advanceMainLooper(Duration.ofSeconds(59))
            compose.onNodeWithText("مباريات مباشرة: 2").assertExists()
            compose.advanceMainLooper(Duration.ofSeconds(1))
            // The second that completes the minute triggers the refresh; the new count arrives
            // over the socket, so the test waits for it in real time.
            compose.waitForText("مباريات مباشرة: 1")
        } finally {
            StubBackend.restart()
        }
    }

    @Test
    fun channelCardOpensThePlayerOnThatChannel() {
        waitForHome()
        compose.onNodeWithText("Cinema Classic").performClick()
        compose.waitForText("GALBETRO Ultra HD Player")
        compose.onNodeWithText("Cinema Classic").assertExists()
    }

    @Test
    fun featuredMatchWatchButtonOpensThePlayerOnItsStream() {
        waitForHome()
        // The banner is a WebView; its Robolectric shadow exposes the HTML it was loaded with and
        // the JavaScript interfaces registered on it.
        val page = shadowOf(compose.activity.window.decorView.findView(WebView::class.java)!!)
        val backend = "http://127.0.0.1:${System.getProperty("stub.port", "54321")}"
        // The page fetches its banner rows from the backend the build points the app at.
        assertTrue(page.lastLoadDataWithBaseURL.data.contains("const SUPABASE_URL = '$backend';"))
        val bridge = page.getJavascriptInterface("Android")
        val streamUrl = "$backend/media/live/index.m3u8"
        // Calls the bridge method by reflection, as the page's script would, with the stream URL
        // of the seed's first channel; the player is expected to open under a match pairing, not a
        // channel name.
        bridge.javaClass.getMethod("onWatchClick", String::class.java).invoke(bridge, streamUrl)
        compose.waitForText("المغرب - إسبانيا")
    }

    /** The banner that stands in where no WebView can be made: its watch button is one focus stop. */
    @OptIn(ExperimentalTestApi::class)
    @Test
    fun fallbackBannerWatchButtonIsOneFocusStopAndTakesTheCentreKey() {
        waitForHome()
        val viewModel = ViewModelProvider(compose.activity)[HomeViewModel::class.java]
        compose.waitFor { viewModel.state.value.featuredMatch != null }
        val match = viewModel.state.value.featuredMatch!!
        var watched: String? = null
        compose.runOnUiThread {
            // Replaces the whole activity content with just the fallback banner, recording the URL
            // its watch callback receives.
            val banner = ComposeView(compose.activity).apply { setContent { TvMatchBannerCompose(match, { watched = it }) } }
            compose.activity.setContentView(banner)
            banner.requestFocusFromTouch()
        }
        // A single Tab lands on the watch button, so nothing in the banner takes a focus stop
        // before it.
        compose.onRoot().performKeyInput { pressKey(Key.Tab) }
        compose.onNode(hasText("شاهد", substring = true)).assertIsFocused()
        compose.onRoot().performKeyInput { pressKey(Key.DirectionCenter) }
        assertEquals(match.streamUrl, watched)
    }

    @Test
    fun matchesButtonOpensTheMatchesScreen() {
        waitForHome()
        compose.onNodeWithContentDescription("المباريات").performClick()
        compose.waitForText("مباريات أخرى")
    }

    @Test
    fun menuOpensTheDrawerAndAPickClosesIt() {
        waitForHome()
        val drawerItem = compose.onNode(hasText("أفلام") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        drawerItem.assertIsNotDisplayed()
        compose.onNodeWithContentDescription("القائمة").performClick()
        compose.waitForIdle()
        drawerItem.assertIsDisplayed()

        drawerItem.performClick()
        compose.waitForIdle()
        drawerItem.assertIsNotDisplayed()
        // Picking a category in the drawer both closes the drawer and applies that category's
        // filter, which in the seed holds one channel.
        assertEquals(listOf("Cinema Classic"), shownChannels())
    }

    @Test
    fun backendDownShowsTheErrorAndItsButtonLoadsAgain() {
        // Stops the backend while the activity's first load is still pending, so Home ends in its
        // error state; the long timeout leaves room for that load to fail.
        StubBackend.stop()
        try {
            compose.waitForText("إعادة المحاولة", timeoutMillis = 60_000)
            assertEquals(emptyList<String>(), shownChannels())
        } finally {
            StubBackend.start()
        }
        compose.onNodeWithText("إعادة المحاولة").performClick()
        waitForHome()
        assertEquals(seedChannels, shownChannels())
    }

    @Test
    @Config(qualifiers = "+television")
    fun televisionGetsTheLargerBarAndFocusesTheFirstPill() {
        // The +television qualifier sets the configuration's UI mode type to television, which
        // isTvDevice reads; the first pill's focus is polled because it may arrive after Home
        // shows.
        waitForHome()
        assertTrue(isTvDevice(compose.activity))
        compose.onNodeWithContentDescription("القائمة", useUnmergedTree = true).assertWidthIsEqualTo(32.dp)
        compose.waitFor { runCatching { pill("كل القنوات").assertIsFocused() }.isSuccess }
    }
}
