package com.galbetro.tvmega.ui.theme

import androidx.compose.material3.Typography

/**
 * Material 3's default type scale; GalbetroTvTheme hands it to MaterialTheme.
 */
val GalbetroTypography = Typography()
