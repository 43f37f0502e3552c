/*
 * Draws a placeholder league card with one shared shimmer brush and does not use the index, so
 * loading rows look the same at any position.
 */
package com.galbetro.tvmega.presentation.matches

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Brush

internal class ShimmerLeagueItem(
    private val shimmerBrush: Brush,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        ShimmerLeagueCard(shimmerBrush)
    }
}
