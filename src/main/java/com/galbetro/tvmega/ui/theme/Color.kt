package com.galbetro.tvmega.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

// Primary brand colors
val GalbetroPurple         = Color(0xFF6C3FE8)   // Galbetro brand purple
val GalbetroPurpleLight    = Color(0xFF9B6FF0)   // lighter variant
val GalbetroPurpleDim      = Color(0xFF8B6AEF)   // dimmer purple
val FifaBlue            = Color(0xFF1A237E)   // deep blue
val FifaBlueBright      = Color(0xFF283593)   // brighter blue
val FifaBlueLight       = Color(0xFF3949AB)   // lightest blue

val ChampionshipRed     = Color(0xFFC62828)
val ChampionshipRedLight = Color(0xFFE53935)
val ChampionshipRedDark = Color(0xFF8E0000)

/**
 * Same value as GalbetroPurple, and PurpleBrandLight matches GalbetroPurpleDim; the pairs are separate
 * vals, so editing one does not update its twin.
 */
val PurpleBrand         = Color(0xFF6C3FE8)
val PurpleBrandLight    = Color(0xFF8B6AEF)
val PurpleBrandDark     = Color(0xFF4A1FB5)

// Surface / background colors
val SurfaceBlack        = Color(0xFF0D0D0D)   // main background
val SurfaceCard         = Color(0xFF121212)   // card background
val SurfaceElevated     = Color(0xFF1E1E1E)   // elevated surfaces
val SurfaceHighest      = Color(0xFF252525)   // highest elevation
val SurfaceDrawer       = Color(0xFF0A0A0A)   // drawer/sidebar bg

// Text hierarchy
val OnSurfacePrimary    = Color(0xFFF5F5F5)   // primary whiteish text
val OnSurfaceDim        = Color(0xFF9E9E9E)   // secondary gray text
val OnSurfaceDisabled   = Color(0xFF616161)   // disabled / subtext

// Status colors
val StatusGreen         = Color(0xFF4CAF50)
val StatusGreenDark     = Color(0xFF2E7D32)
val StatusWarning       = Color(0xFFFF9800)
/**
 * Duplicates the ChampionshipRed value rather than referencing it, so changing one leaves the
 * other unchanged.
 */
val StatusError         = Color(0xFFC62828)   // same as ChampionshipRed
val LiveRed             = Color(0xFFFF1744)

// Shimmer
val ShimmerBase         = Color(0xFF1E1E1E)
val ShimmerHighlight    = Color(0xFF2A2A2A)   // slightly lighter than base

// Glow / overlay (25% alpha)
val PurpleGlow          = Color(0x406C3FE8)
val BlueGlow            = Color(0x401A237E)
val RedGlow             = Color(0x40C62828)

// Border / card
val CardBorderDark      = Color(0xFF2A2A2E)
/**
 * Alpha 0xCC is 204 of 255, which is 80%.
 */
val OverlayScrim        = Color(0xCC000000)   // 80% black scrim

/**
 * Static local: a changed value recomposes the whole provided subtree rather than only the
 * readers, which suits a palette that is set once.
 */
val LocalGalbetroColors = staticCompositionLocalOf { GalbetroColors() }

// Aliases for the brand colors
val DeepBlack          = SurfaceBlack
val SurfaceDark        = SurfaceBlack
val CardDark           = SurfaceCard
/**
 * The Cyan names point at purple and blue values, not cyan; code using them gets the brand purple
 * and FifaBlue.
 */
val BrightCyan         = GalbetroPurple
val MidCyan            = GalbetroPurpleDim
val DarkCyan           = FifaBlue
val TextWhite          = OnSurfacePrimary
val SubtextGray        = OnSurfaceDim
val CyanGlow           = PurpleGlow
val CardBorder         = CardBorderDark
val DrawerBackground   = SurfaceDrawer
val SelectedPill       = GalbetroPurple
val UnselectedPill     = SurfaceElevated
