package com.galbetro.tvmega

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import java.io.File
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/** Texts on the screen, in drawing order. */
fun SemanticsNodeInteractionsProvider.screenTexts(): List<String> =
    onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
        .flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

/** The first view of that type in this view's tree (the PlayerView, the banner's WebView). */
fun <T : View> View.findView(type: Class<T>): T? = when {
    type.isInstance(this) -> type.cast(this)
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findView(type) }
    else -> null
}

/** Waits in real time (backend calls) until a node with this text is on the screen. */
fun AndroidComposeTestRule<*, *>.waitForText(text: String, substring: Boolean = false, timeoutMillis: Long = 20_000) =
    waitUntil(timeoutMillis) { onAllNodes(hasText(text, substring), useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }

/** Waits in real time until the condition holds, running the main looper's due work meanwhile. */
fun AndroidComposeTestRule<*, *>.waitFor(timeoutMillis: Long = 20_000, condition: () -> Boolean) =
    waitUntil(timeoutMillis) { waitForIdle(); condition() }

/** Lets the main looper's clock run on, for the app's delayed coroutines. */
fun AndroidComposeTestRule<*, *>.advanceMainLooper(duration: Duration) {
    shadowOf(Looper.getMainLooper()).idleFor(duration)
    waitForIdle()
}

/** Draws the activity's window into target/NAME.png (needs GraphicsMode NATIVE). */
fun AndroidComposeTestRule<*, *>.saveScreenshot(name: String): File {
    val view = activity.window.decorView
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    val file = File(System.getProperty("screenshot.dir", "target"), "$name.png")
    file.parentFile?.mkdirs()
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
