package com.galbetro.tvmega

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The start: MainActivity shows the splash, which hands over to Home with the backend's data.
 * Also the README's start command: it prints the texts of Home and saves target/home.png.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w960dp-h600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityStartTest {
    init {
        StubBackend.start()
    }

    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun splashHandsOverToHome() {
        compose.onNodeWithText("GALBETRO TV").assertExists()
        compose.onNodeWithText("WORLD CUP 2026 EDITION").assertExists()

        compose.waitForText("Galbetro Sports 1", substring = true)
        compose.onNodeWithText("GALBETRO TV").assertDoesNotExist()
        compose.onNodeWithText("كل القنوات").assertExists()

        println("Home shows: " + compose.screenTexts().joinToString(" | "))
        println("Screenshot: " + compose.saveScreenshot("home"))
    }
}
