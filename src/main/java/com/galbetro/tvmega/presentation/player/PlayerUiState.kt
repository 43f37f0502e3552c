/*
 * Holds one immutable snapshot of the player screen: channel details, playback progress,
 * buffering, audio, subtitle and display settings, lock and error status, and whether neighbouring
 * channels exist.
 */
package com.galbetro.tvmega.presentation.player

import com.galbetro.tvmega.domain.model.AspectRatio
import com.galbetro.tvmega.domain.model.PlayerError

/**
 * All fields are vals, so any change needs a new instance, for example via copy; defaults start
 * with isBuffering true and selectedSubtitleTrackIndex at -1, outside every index of
 * subtitleTracks.
 */
data class PlayerUiState(
    val channelName: String = "",
    val streamUrl: String = "",
    val logoUrl: String = "",
    val isPlaying: Boolean = false,
    val currentPosition: Long = 0L,
    val duration: Long = 0L,
    val isLive: Boolean = false,
    val isBuffering: Boolean = true,
    val bufferPercent: Int = 0,
    val aspectRatio: AspectRatio = AspectRatio.FIT,
    val isMuted: Boolean = false,
    val error: PlayerError? = null,
    val playbackSpeed: Float = 1f,
    val isLocked: Boolean = false,
    val subtitleTracks: List<String> = emptyList(),
    val selectedSubtitleTrackIndex: Int = -1,
    val brightness: Float = 0.5f,
    val volume: Float = 0.5f,
    val hasNextChannel: Boolean = false,
    val hasPrevChannel: Boolean = false
)
