package com.galbetro.tvmega.presentation.player

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp

import com.galbetro.tvmega.ui.theme.GalbetroTheme

/**
 * Thin bar that shows the current buffer level.
 *
 * Color reflects buffer health:
 *   GREEN  (#4CAF50)           — level > 70.
 *   ACCENT (theme accent)      — level 31–70.
 *   RED    (theme liveRed)     — level ≤ 30.
 *
 * The bar itself is 3dp tall and spans the full available width.  A pulsing
 * animation (0.3 → 1.0 alpha, infinite repeat) runs on it while it is shown.
 */
@Composable
fun BufferHealthBar(
    /** Buffer health level compared against the 70 / 30 thresholds. */
    bufferLevel: Int,
    /** Controls fade-in/out. */
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    // Branch order sets the boundaries. 70 falls through to accent and 30 to red. No range is
    // enforced, so negative values show red and values above 100 show green.
    val barColor = when {
        bufferLevel > 70 -> GalbetroTheme.colors.statusGreen // green: comfortable buffer
        bufferLevel > 30 -> GalbetroTheme.colors.accent        // accent: getting thin
        else             -> GalbetroTheme.colors.liveRed       // red: risk of stall
    }

    // ── Pulse animation ───────────────────────────────────────────────────────
    val pulseTransition = rememberInfiniteTransition(label = "BufferPulseTransition")
    // The transition sits outside AnimatedVisibility, so it keeps running while the bar is hidden.
    // Alpha climbs 0.3 → 1 over 1200 ms and then reverses, so one full pulse takes 2400 ms.
    val pulseAlpha by pulseTransition.animateFloat(
        initialValue = 0.3f,
        targetValue  = 1f,
        animationSpec = infiniteRepeatable(
            animation  = tween(durationMillis = 1_200, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "BufferPulseAlpha",
    )

    // The fade-out (500 ms) is slower than the fade-in (300 ms).
    AnimatedVisibility(
        visible  = visible,
        modifier = modifier,
        enter    = fadeIn(tween(300), initialAlpha = 0f),
        exit     = fadeOut(tween(500), targetAlpha = 0f),
    ) {
        // The alpha modifier comes before background, so the pulse dims the color fill. That fill
        // is also multiplied by the fade alpha from AnimatedVisibility.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(3.dp)
                .alpha(pulseAlpha)
                .background(barColor),
        )
    }
}
