package com.galbetro.tvmega.domain.model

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
        // Numbers must match the player view's resize mode constants.
        FIT  -> 0
        FILL -> 3
        ZOOM -> 4
    }
}
