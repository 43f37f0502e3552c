/*
 * Plays the stub backend's media in the Media3 player behind MainActivity and checks channel
 * navigation, seeking, the option buttons, gestures, locking, the auto-hide of the controls,
 * retries of a dead stream, error messages and restoring a saved position. PlayerView and its
 * player are found in the view tree on each access. Playback time advances through the main looper
 * in 100 ms steps while the test waits in real time.
 */
package com.galbetro.tvmega.presentation.player

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebView
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsFocused
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.centerLeft
import androidx.compose.ui.test.centerRight
import androidx.compose.ui.test.doubleClick
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performKeyInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.pressKey
import androidx.compose.ui.test.swipe
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import androidx.test.platform.app.InstrumentationRegistry
import com.galbetro.tvmega.MainActivity
import com.galbetro.tvmega.StubBackend
import com.galbetro.tvmega.advanceMainLooper
import com.galbetro.tvmega.findView
import com.galbetro.tvmega.saveScreenshot
import com.galbetro.tvmega.waitFor
import com.galbetro.tvmega.waitForText
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The player as MainActivity opens it, playing the stand-in's media. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w1280dp-h800dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerScreenTest {
    init {
        StubBackend.start()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Looked up on every access, so each read sees whatever player the PlayerView currently holds.
     */
    private val playerView get() = compose.activity.window.decorView.findView(PlayerView::class.java)!!
    private val player get() = playerView.player!!

    private fun openChannel(name: String) {
        compose.waitForText("Gulf News 24")
        compose.onNodeWithText(name).performClick()
        compose.waitForText("GALBETRO Ultra HD Player")
    }

    /** Runs the clock in small steps, as a device's would run, until the condition holds. */
    private fun playUntil(condition: () -> Boolean) = compose.waitFor {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    /**
     * STATE_READY alone also holds while paused, so isPlaying is required too.
     */
    private fun playing() = player.playbackState == Player.STATE_READY && player.isPlaying

    private fun button(description: String) = compose.onNodeWithContentDescription(description)

    @Test
    fun channelPlaysAndNextPreviousWrapAround() {
        openChannel("Galbetro Sports 1")
        // The loading text stays up from opening the channel until playback starts.
        compose.onNodeWithText("جاري تحميل البث...").assertExists()
        playUntil(::playing)
        compose.onNodeWithText("جاري تحميل البث...").assertDoesNotExist()
        compose.onNodeWithText("Galbetro Sports 1").assertExists()
        println("Screenshot: " + compose.saveScreenshot("player"))

        // Previous from the first channel wraps to the last, and Next from the last wraps back to
        // the first.
        button("Previous Channel").performClick()
        compose.waitForText("Gulf News 24")
        button("Next Channel").performClick()
        compose.waitForText("Galbetro Sports 1")
        button("Next Channel").performClick()
        compose.waitForText("Nile News")
        // Nile News plays an on-demand file rather than the live playlist; the last test saves and
        // restores its position.
        assertTrue(player.currentMediaItem!!.localConfiguration!!.uri.toString().endsWith("/media/tone.mp4"))
    }

    @Test
    fun directStreamPlaysWithNextAndPreviousOffAndSeeksByTenSeconds() {
        compose.waitForText("كل القنوات")
        button("المباريات").performClick()
        compose.waitForText("السعودية")
        compose.onNodeWithText("السعودية").performClick()
        compose.waitForText("السعودية - الأرجنتين")
        playUntil(::playing)
        // Both channel buttons are disabled for a stream opened from a match.
        button("Next Channel").assertIsNotEnabled()
        button("Previous Channel").assertIsNotEnabled()
        // The test media lasts 30 s, so seeks of 10 s stay within it.
        compose.waitForText("/ 00:30", substring = true)

        // Double taps on the right half seek forward 10 s and on the left half back 10 s; the 1 s
        // tolerance absorbs playback between taps.
        compose.onRoot().performTouchInput { doubleClick(centerRight) }
        assertEquals(10_000.0, player.currentPosition.toDouble(), 1_000.0)
        compose.onRoot().performTouchInput { doubleClick(centerRight) }
        assertEquals(20_000.0, player.currentPosition.toDouble(), 1_000.0)
        compose.onRoot().performTouchInput { doubleClick(centerLeft) }
        assertEquals(10_000.0, player.currentPosition.toDouble(), 1_000.0)
    }

    @Test
    fun optionsReachThePlayer() {
        openChannel("Galbetro Sports 1")
        playUntil(::playing)
        button("Next Channel").assertIsEnabled()

        // Records resizeMode after each of three clicks: the cycle runs 3, then 4, then returns to
        // 0.
        val modes = List(3) { button("Aspect Ratio").performClick(); compose.waitForIdle(); playerView.resizeMode }
        assertEquals(listOf(3, 4, 0), modes)

        // Mute sets the player volume to 0, and a second press restores 1.
        button("Mute").performClick()
        assertEquals(0f, player.volume)
        button("Mute").performClick()
        assertEquals(1f, player.volume)

        button("Speed").performClick()
        compose.onNodeWithText("1.5x").performClick()
        assertEquals(1.5f, player.playbackParameters.speed)

        button("Subtitles").performClick()
        compose.onNodeWithText("لا توجد ترجمات متوفرة").assertExists()
        compose.onNodeWithText("✓ إيقاف").performClick()
        // Picking off disables the text track type even when the media carries no subtitles.
        assertTrue(C.TRACK_TYPE_TEXT in player.trackSelectionParameters.disabledTrackTypes)

        // Vertical swipes: the right half sets the volume, the left half the window's brightness.
        compose.onRoot().performTouchInput { swipe(Offset(width * 0.8f, height * 0.8f), Offset(width * 0.8f, height * 0.1f)) }
        // Starting from volume 1, an upward drag of 0.7 of the height adds about 0.7, and the
        // clamp holds the result at 1.
        assertEquals(1f, player.volume)
        compose.onRoot().performTouchInput { swipe(Offset(width * 0.2f, height * 0.1f), Offset(width * 0.2f, height * 0.8f)) }
        // A downward drag of 0.7 of the height on the left half lowers the brightness by about
        // 0.7, clamped at 0, and the result lands in the window's attributes.
        assertEquals(0f, compose.activity.window.attributes.screenBrightness)

        button("PiP").performClick()
        // Robolectric reports picture-in-picture mode once the PiP button asks for it.
        assertTrue(compose.activity.isInPictureInPictureMode)

        // Leaving the player gives the window the system's brightness again.
        button("Back").performClick()
        compose.waitForText("كل القنوات")
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, compose.activity.window.attributes.screenBrightness)
    }

    @Test
    fun lockHidesTheControlsAndUnlockBringsThemBack() {
        openChannel("Galbetro Sports 1")
        // Locking swaps the controls for the locked-screen notice, and Play/Pause leaves the tree
        // entirely.
        button("Lock").performClick()
        compose.waitForText("الشاشة مقفلة")
        button("Play/Pause").assertDoesNotExist()
        button("Unlock").performClick()
        compose.waitForIdle()
        button("Play/Pause").assertExists()
    }

    @OptIn(ExperimentalTestApi::class)
    @Test
    fun controlsHideAfterFourSecondsAndAChannelKeyBringsThemBackOnTheNextChannel() {
        openChannel("Galbetro Sports 1")
        // A remote's first key takes the window out of touch mode, as the system does on a device.
        compose.runOnUiThread { compose.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0).requestFocusFromTouch() }
        button("Play/Pause").assertExists()
        // Advances the Compose main clock, not the looper, past the 4 s hide delay.
        compose.mainClock.advanceTimeBy(4_500)
        compose.waitForIdle()
        button("Play/Pause").assertDoesNotExist()
        // Up on the remote moves to the next channel and shows the controls again.
        compose.onRoot().performKeyInput { pressKey(Key.DirectionUp) }
        compose.waitForText("Nile News")
        button("Play/Pause").assertExists()
        // The shown controls put the focus on play/pause; each button is one focus stop.
        compose.mainClock.advanceTimeBy(200)
        // From Play/Pause, one Tab reaches Next Channel.
        compose.onRoot().performKeyInput { pressKey(Key.Tab) }
        button("Next Channel").assertIsFocused()
    }

    @Test
    fun deadStreamRetriesThreeTimesThenShowsTheErrorAndItsRetry() {
        openChannel("Gulf News 24")
        // Takes the uptime at which each retry label first appears.
        val shownAt = (1..3).map { attempt ->
            playUntil { compose.onAllNodesWithText("إعادة المحاولة $attempt/3...").fetchSemanticsNodes().isNotEmpty() }
            SystemClock.uptimeMillis()
        }
        playUntil { compose.onAllNodesWithText("البث غير متوفر").fetchSemanticsNodes().isNotEmpty() }
        // The app waits 3, 6 and 9 s before its retries (the player's own load retries add the same
        // time to each).
        val waits = listOf(shownAt[1] - shownAt[0], shownAt[2] - shownAt[1], SystemClock.uptimeMillis() - shownAt[2])
        // The first wait must be at least 3 s and each later one about 3 s longer than the one
        // before: waits of 4.0, 7.1 and 10.0 s pass, with differences of 3.1 and 2.9 s.
        assertTrue("waits $waits", waits[0] >= 3_000 && (waits[1] - waits[0]) in 2_500..3_500 && (waits[2] - waits[1]) in 2_500..3_500)

        // The error's retry button restarts the count from attempt 1.
        compose.onNodeWithText("إعادة المحاولة").performClick()
        playUntil { compose.onAllNodesWithText("إعادة المحاولة 1/3...").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun blankUrlAndUnknownChannelShowTheirMessages() {
        compose.waitForText("Gulf News 24")
        val page = shadowOf(compose.activity.window.decorView.findView(WebView::class.java)!!)
        val bridge = page.getJavascriptInterface("Android")
        // An empty URL from the banner opens the player straight into its blank-URL message.
        bridge.javaClass.getMethod("onWatchClick", String::class.java).invoke(bridge, "")
        compose.waitForText("رابط البث غير متوفر")
        button("Back").performClick()

        // The backend loses a channel that Home still lists.
        StubBackend.restartWithSeed { seed -> seed.lines().filterNot { "'Cinema Classic'" in it }.joinToString("\n") }
        try {
            openChannel("Cinema Classic")
            compose.waitForText("القناة غير متوفرة")
        } finally {
            StubBackend.restart()
        }
    }

    @Test
    fun savedPositionOfOnDemandMediaIsSoughtOnTheNextStart() {
        openChannel("Nile News")
        // Playing past 6 s leaves time for at least one of the periodic position saves.
        playUntil { playing() && player.currentPosition >= 6_000 }
        val positionAtDeath = player.currentPosition
        val saved = Bundle()
        // Saves the activity's instance state into a Bundle, as the system does before killing the
        // process.
        compose.activityRule.scenario.onActivity { activity ->
            InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(activity, saved)
        }
        // Stopping the player and seeking to 0 ensures any later position can only come from the
        // restore.
        player.stop()
        player.seekTo(0)

        // A new process restores the activity from its saved state and opens the player again.
        Robolectric.buildActivity(MainActivity::class.java).setup(saved)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // The position saved every 5 s of play, not the start of the media.
        assertTrue("position ${player.currentPosition}", player.currentPosition in 1_000..positionAtDeath)
    }
}
