package com.galbetro.tvmega.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable

object GalbetroTheme {
    /**
     * Reads the nearest LocalGalbetroColors value, so it works only inside composable code.
     */
    val colors: GalbetroColors
        @Composable
        @ReadOnlyComposable
        get() = LocalGalbetroColors.current
}
