/*
 * Wraps app content in a fixed dark Material 3 theme built from the palette constants, and styles
 * the system bars. GalbetroTvTheme first queues a SideEffect that sets the bar colors. It then
 * provides the custom palette through LocalGalbetroColors and nests MaterialTheme inside it, so
 * content can read both. No light scheme exists; these colors apply whatever the system setting.
 */
package com.galbetro.tvmega.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Secondary uses the base red while error uses the lighter one. Scrim is opaque SurfaceBlack, not
 * the translucent OverlayScrim.
 */
private val GalbetroDarkScheme = darkColorScheme(
    primary          = GalbetroPurple,
    onPrimary        = OnSurfacePrimary,
    primaryContainer = PurpleBrandDark,
    onPrimaryContainer = OnSurfacePrimary,
    inversePrimary   = GalbetroPurpleLight,
    secondary        = ChampionshipRed,
    onSecondary      = OnSurfacePrimary,
    secondaryContainer = ChampionshipRedDark,
    onSecondaryContainer = OnSurfacePrimary,
    tertiary         = GalbetroPurpleLight,
    onTertiary       = Color.White,
    tertiaryContainer = GalbetroPurpleDim,
    onTertiaryContainer = Color.White,
    background       = SurfaceBlack,
    onBackground     = OnSurfacePrimary,
    surface          = SurfaceBlack,
    onSurface        = OnSurfacePrimary,
    surfaceVariant   = SurfaceCard,
    onSurfaceVariant = OnSurfaceDim,
    surfaceTint      = GalbetroPurple,
    inverseSurface   = OnSurfacePrimary,
    inverseOnSurface = SurfaceBlack,
    error            = ChampionshipRedLight,
    onError          = SurfaceBlack,
    errorContainer   = ChampionshipRedDark,
    onErrorContainer = OnSurfacePrimary,
    outline          = CardBorderDark,
    outlineVariant   = SurfaceElevated,
    scrim            = SurfaceBlack
)

/**
 * Built once at file level, so recompositions provide the same instance instead of a new one.
 */
private val GalbetroDarkColors = GalbetroColors()

@Composable
fun GalbetroTvTheme(content: @Composable () -> Unit) {
    val systemUiController = rememberSystemUiController()

    // Transparent status bar, navigation bar matches the background
    SideEffect {
        // SideEffect runs after every successful composition, so both bar colors are reapplied
        // each time this theme recomposes.
        systemUiController.setStatusBarColor(color = Color.Transparent, darkIcons = false)
        systemUiController.setNavigationBarColor(color = SurfaceBlack, darkIcons = false)
    }

    // LocalGalbetroColors is provided outside MaterialTheme, so content can read both the custom
    // palette and the Material scheme.
    CompositionLocalProvider(LocalGalbetroColors provides GalbetroDarkColors) {
        MaterialTheme(
            colorScheme = GalbetroDarkScheme,
            typography  = GalbetroTypography,
            content     = content
        )
    }
}
