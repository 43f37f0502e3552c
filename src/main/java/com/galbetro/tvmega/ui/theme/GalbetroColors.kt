package com.galbetro.tvmega.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * Every field defaults to a shared palette constant, so GalbetroColors() yields the stock palette,
 * and copy() can swap single roles while keeping the rest; as a data class, equal palettes compare
 * equal.
 */
data class GalbetroColors(
    val accent: Color = GalbetroPurple,
    val accentDim: Color = GalbetroPurpleDim,
    val accentGlow: Color = PurpleGlow,
    val fifaBlue: Color = FifaBlue,
    val fifaBlueBright: Color = FifaBlueBright,
    val championshipRed: Color = ChampionshipRed,
    val liveRed: Color = LiveRed,
    val purpleBrand: Color = PurpleBrand,
    val surfaceCard: Color = SurfaceCard,
    val surfaceElevated: Color = SurfaceElevated,
    val surfaceHighest: Color = SurfaceHighest,
    val surfaceDrawer: Color = SurfaceDrawer,
    val onSurfacePrimary: Color = OnSurfacePrimary,
    val onSurfaceDim: Color = OnSurfaceDim,
    val onSurfaceDisabled: Color = OnSurfaceDisabled,
    val statusGreen: Color = StatusGreen,
    val statusWarning: Color = StatusWarning,
    val statusError: Color = StatusError,
    val shimmerBase: Color = ShimmerBase,
    val shimmerHighlight: Color = ShimmerHighlight,
    val cardBorder: Color = CardBorderDark,
    val overlayScrim: Color = OverlayScrim
)
