/*
 * A closed set of player commands: singleton objects stand for argument-free actions, and data
 * classes carry a seek position, track index, speed, or volume or brightness level, so a when over
 * PlayerEvent can cover every case without an else branch.
 */
package com.galbetro.tvmega.presentation.player

/**
 * What the player screen asks of PlayerViewModel.onEvent.
 */
sealed class PlayerEvent {
    object TogglePlayPause : PlayerEvent()
    data class SeekTo(val position: Long) : PlayerEvent()
    object SeekForward : PlayerEvent()
    object SeekBackward : PlayerEvent()
    object ChangeAspectRatio : PlayerEvent()
    object ToggleMute : PlayerEvent()
    object ToggleLock : PlayerEvent()
    data class SelectSubtitleTrack(val index: Int) : PlayerEvent()
    data class ChangePlaybackSpeed(val speed: Float) : PlayerEvent()
    data class SetVolume(val volume: Float) : PlayerEvent()
    data class SetBrightness(val brightness: Float) : PlayerEvent()
    object RetryPlayback : PlayerEvent()
    object NextChannel : PlayerEvent()
    object PrevChannel : PlayerEvent()
}
