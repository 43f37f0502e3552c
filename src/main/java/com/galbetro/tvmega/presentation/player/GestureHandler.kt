/*
 * Wraps player content in a Box with two independent pointer handlers: one resolves taps, double
 * taps and long presses, and the other turns vertical drags into a level from 0 to 1. Both
 * handlers are keyed on Unit, so their coroutines start once. They read every callback and current
 * level through rememberUpdatedState holders, which each recomposition refreshes.
 */
package com.galbetro.tvmega.presentation.player

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Touch layer of the player: a tap, a double tap on the left or right half, a long press, and a
 * vertical swipe that sets brightness on the left half and volume on the right (up raises).
 */
@Composable
fun GestureHandler(
    onTap: () -> Unit,
    onDoubleTapLeft: () -> Unit,
    onDoubleTapRight: () -> Unit,
    currentVolume: Float,
    onVolumeChanged: (Float) -> Unit,
    currentBrightness: Float,
    onBrightnessChanged: (Float) -> Unit,
    onLongPress: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    // Without these holders the Unit-keyed handlers would keep the first composition's lambdas and
    // values for as long as the Box lives.
    val tap by rememberUpdatedState(onTap)
    val doubleTapLeft by rememberUpdatedState(onDoubleTapLeft)
    val doubleTapRight by rememberUpdatedState(onDoubleTapRight)
    val longPress by rememberUpdatedState(onLongPress)
    val volume by rememberUpdatedState(currentVolume)
    val brightness by rememberUpdatedState(currentBrightness)
    val volumeChanged by rememberUpdatedState(onVolumeChanged)
    val brightnessChanged by rememberUpdatedState(onBrightnessChanged)
    Box(
        modifier = modifier
            .pointerInput(Unit) {
                // The double tap splits at half the width in integer pixels: at 1280 px wide, x =
                // 639.9 counts as left and x = 640 as right.
                detectTapGestures(
                    onTap = { tap() },
                    onDoubleTap = { if (it.x < size.width / 2) doubleTapLeft() else doubleTapRight() },
                    onLongPress = { longPress() }
                )
            }
            .pointerInput(Unit) {
                // This state lives across the lambdas of one drag gesture; onDragStart seeds it
                // from the current brightness or volume, and later drag steps never reread those
                // inputs.
                var leftHalf = false
                var level = 0f
                // Y grows downward, so subtracting dragAmount / height raises the level on upward
                // swipes: with height 800 and level 0.5, a 200 px upward drag gives 0.75, clamped
                // to 0..1.
                detectVerticalDragGestures(
                    onDragStart = {
                        leftHalf = it.x < size.width / 2
                        level = if (leftHalf) brightness else volume
                    },
                    onVerticalDrag = { _, dragAmount ->
                        level = (level - dragAmount / size.height).coerceIn(0f, 1f)
                        if (leftHalf) brightnessChanged(level) else volumeChanged(level)
                    }
                )
            },
        content = content
    )
}
