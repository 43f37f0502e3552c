package com.galbetro.tvmega.domain.model

import androidx.media3.ui.AspectRatioFrameLayout

/**
 * Represents the scaling mode for the video player view.
 */
enum class AspectRatio(val displayName: String) {
    FIT("Fit"),
    FILL("Fill"),
    ZOOM("Zoom");

    /** Returns the next mode in the cycle. */
    fun next(): AspectRatio {
        val values = values()
        // Wraps with modulo, so ZOOM advances back to FIT; reordering entries changes the cycle.
        return values[(ordinal + 1) % values.size]
    }

    /**
     * Maps to the player view's resize mode constant.
     */
    fun toResizeMode(): Int = when (this) {
        FIT  -> AspectRatioFrameLayout.RESIZE_MODE_FIT
        FILL -> AspectRatioFrameLayout.RESIZE_MODE_FILL
        ZOOM -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    }
}
