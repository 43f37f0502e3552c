/*
 * Drives an injected Media3 ExoPlayer for either a catalogue channel or a directly given stream,
 * and publishes everything the screen needs as one StateFlow of PlayerUiState. On creation it
 * reads navigation arguments from SavedStateHandle. It then either loads the channel list from the
 * repository to resolve a channel id, or plays the given URL, and starts two polling loops. Player
 * callbacks reach a listener that updates buffering, play state, subtitle tracks and errors.
 * Errors pass through a retry path with growing delays before a classified PlayerError is shown.
 * UI actions arrive through onEvent; channel switching is serialized by a mutex over the cached
 * list, and onCleared cancels the loops and detaches from the player.
 */
package com.galbetro.tvmega.presentation.player

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import com.galbetro.tvmega.data.MainRepository
import com.galbetro.tvmega.data.model.Channel
import com.galbetro.tvmega.domain.model.PlayerError
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import javax.inject.Inject

@HiltViewModel
class PlayerViewModel @Inject constructor(
    val player: ExoPlayer,
    private val savedStateHandle: SavedStateHandle,
    private val repository: MainRepository
) : ViewModel() {

    /**
     * update applies each change atomically as a copy, so the listener, the polling loops and
     * events each change only their own fields without overwriting one another.
     */
    private val _state = MutableStateFlow(PlayerUiState())
    val state: StateFlow<PlayerUiState> = _state.asStateFlow()

    /**
     * Held for the whole of a channel switch, so rapid Next/Prev presses are applied one after
     * another against a consistent currentChannelId.
     */
    private val channelSwitchMutex = Mutex()

    /**
     * Job handles are kept so onCleared, manual retry and channel switches can cancel them.
     */
    private var bufferMonitorJob: Job? = null
    private var positionPersistJob: Job? = null
    private var retryJob: Job? = null

    /**
     * Filled only by loadChannelAndPrepare; for direct streams it stays empty, so indexOfFirst
     * returns -1 and switchChannelOffset does nothing.
     */
    private var allChannelsList: List<Channel> = emptyList()
    private var currentChannelId: Int = 0

    /**
     * Counts consecutive failed attempts since the last STATE_READY, channel switch or manual
     * retry.
     */
    private var retryCount = 0
    private val maxRetries = 3

    private val playerListener = object : Player.Listener {

        // IDLE is reported as buffering too. Duration is clamped to 0 because the player reports
        // C.TIME_UNSET, a negative value, while it is unknown.
        override fun onPlaybackStateChanged(playbackState: Int) {
            _state.update {
                it.copy(
                    isBuffering = playbackState == Player.STATE_BUFFERING ||
                            playbackState == Player.STATE_IDLE,
                    duration = player.duration.coerceAtLeast(0),
                    isLive = player.isCurrentMediaItemLive
                )
            }

            // Reaching READY counts as success: the retry counter restarts and any Retrying
            // message is cleared.
            if (playbackState == Player.STATE_READY) {
                retryCount = 0
                _state.update { it.copy(error = null) }
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            _state.update {
                it.copy(isPlaying = isPlaying, duration = player.duration.coerceAtLeast(0), isLive = player.isCurrentMediaItemLive)
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            handlePlaybackError(error)
        }

        override fun onTracksChanged(tracks: Tracks) {
            updateTracks(tracks)
        }
    }

    init {
        // A positive channelId selects the repository path; otherwise stream_url, channel_name and
        // channel_logo describe a stream played directly, each with a default when absent.
        val channelId = savedStateHandle.get<Int>("channelId") ?: 0

        // Placeholder name and empty URL until the channel or stream is applied.
        _state.value = PlayerUiState(
            channelName = "جاري التحميل...",
            streamUrl = ""
        )

        setupPlayerListener()

        if (channelId > 0) {
            loadChannelAndPrepare(channelId)
        } else {
            val directUrl = savedStateHandle.get<String>("stream_url") ?: ""
            val channelName = savedStateHandle.get<String>("channel_name") ?: "GALBETRO TV"
            val channelLogo = savedStateHandle.get<String>("channel_logo") ?: ""

            loadDirectStream(directUrl, channelName, channelLogo)
        }

        // Both loops run from here until onCleared cancels them.
        startMonitoring()
    }

    private fun handlePlaybackError(error: PlaybackException) {
        _state.update { it.copy(isBuffering = false) }

        // The first three consecutive errors each schedule a new prepare after 3000 ms times the
        // attempt number, so 3 s, 6 s and then 9 s, showing Retrying(n, 3) meanwhile. The URL is
        // read from state when the delay ends. A fourth error falls through to the classification
        // below and stays on screen.
        if (retryCount < maxRetries) {
            retryCount++
            retryJob = viewModelScope.launch {
                val delayMs = 3000L * retryCount
                _state.update { it.copy(error = PlayerError.Retrying(retryCount, maxRetries)) }
                delay(delayMs)
                preparePlayer(state.value.streamUrl)
            }
        } else {
            // Groups error codes into network, unavailable stream and decoder categories; any
            // other code keeps the exception message.
            val playerError = when (error.errorCode) {
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED,
                PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT -> PlayerError.NetworkError

                PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS,
                PlaybackException.ERROR_CODE_IO_FILE_NOT_FOUND -> PlayerError.StreamUnavailable

                PlaybackException.ERROR_CODE_DECODER_INIT_FAILED,
                PlaybackException.ERROR_CODE_DECODING_FAILED -> PlayerError.DecoderError

                else -> PlayerError.Unknown(error.message)
            }
            _state.update { it.copy(error = playerError) }
        }
    }

    private fun loadChannelAndPrepare(channelId: Int) {
        viewModelScope.launch {
            try {
                // Any exception from the repository is caught below and shown as Unknown, with its
                // message or a fixed fallback text.
                val channels = repository.getChannels()
                allChannelsList = channels

                // Set even when the id is not in the list, so later Next/Prev presses find no
                // index and do nothing.
                currentChannelId = channelId
                val targetChannel = allChannelsList.find { it.id == channelId }

                if (targetChannel != null) {
                    _state.update {
                        it.copy(
                            channelName = targetChannel.channelName,
                            streamUrl = targetChannel.streamUrl,
                            logoUrl = targetChannel.logoUrl ?: ""
                        )
                    }
                    updateNextPrevStatus(targetChannel.id)
                    preparePlayer(targetChannel.streamUrl)
                } else {
                    _state.update {
                        it.copy(isBuffering = false, error = PlayerError.Unknown("القناة غير متوفرة"))
                    }
                }
            } catch (e: Exception) {
                _state.update {
                    it.copy(isBuffering = false, error = PlayerError.Unknown(e.message ?: "فشل تحميل قائمة القنوات"))
                }
            }
        }
    }

    /**
     * No channel list exists on this path, so both navigation flags are forced off.
     */
    private fun loadDirectStream(url: String, name: String, logo: String) {
        _state.update {
            it.copy(
                channelName = name,
                streamUrl = url,
                logoUrl = logo,
                hasPrevChannel = false,
                hasNextChannel = false
            )
        }
        preparePlayer(url)
    }

    private fun preparePlayer(url: String) {
        if (url.isBlank()) {
            _state.update { it.copy(isBuffering = false, error = PlayerError.Unknown("رابط البث غير متوفر")) }
            return
        }

        val safeUrl = if (url.startsWith("http", ignoreCase = true) ||
            url.startsWith("https", ignoreCase = true) ||
            url.startsWith("rtmp", ignoreCase = true) ||
            url.startsWith("rtp", ignoreCase = true) ||
            url.startsWith("rtsp", ignoreCase = true)) {
            url
        } else {
            "http://$url"
        }

        viewModelScope.launch {
            try {
                // The previous item is dropped before the new one is set, so only one media item
                // is ever queued.
                player.stop()
                player.clearMediaItems()

                val mediaItem = MediaItem.fromUri(safeUrl)
                player.setMediaItem(mediaItem)

                // Looks up the position the persist loop stored under the same key form; a
                // positive value is sought to before prepare, so playback resumes there.
                val lastPosition = savedStateHandle.get<Long>("playback_position_${url}") ?: 0L
                if (lastPosition > 0) {
                    player.seekTo(lastPosition)
                }

                player.prepare()
                player.playWhenReady = true
                // Marks loading and clears the error right away, before the listener reports any
                // state.
                _state.update { it.copy(isBuffering = true, error = null) }
            } catch (e: Exception) {
                _state.update { it.copy(isBuffering = false, error = PlayerError.Unknown(e.message ?: "فشل تشغيل القناة")) }
            }
        }
    }

    private fun selectTextTrack(index: Int) {
        val parameters = player.trackSelectionParameters.buildUpon()

        // -1 disables the text track type entirely.
        if (index == -1) {
            parameters.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true)
        } else {
            parameters.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false)
            val tracks = player.currentTracks
            var trackCounter = 0
            var found = false

            // The index counts text tracks across all text groups
            for (group in tracks.groups) {
                if (group.type == C.TRACK_TYPE_TEXT) {
                    for (i in 0 until group.length) {
                        if (trackCounter == index) {
                            val override = TrackSelectionOverride(group.mediaTrackGroup, i)
                            // Earlier text overrides are cleared first, so at most one text track
                            // is forced.
                            parameters.clearOverridesOfType(C.TRACK_TYPE_TEXT)
                            parameters.addOverride(override)
                            found = true
                            // break only leaves the inner loop; the found flag ends the outer one.
                            break
                        }
                        trackCounter++
                    }
                }
                if (found) break
            }
        }
        player.trackSelectionParameters = parameters.build()
        // Records the requested index even when no track matched; the next onTracksChanged
        // replaces it with what the player actually selected.
        _state.update { it.copy(selectedSubtitleTrackIndex = index) }
    }

    private fun setupPlayerListener() {
        player.addListener(playerListener)
    }

    private fun startMonitoring() {
        bufferMonitorJob = viewModelScope.launch {
            while (true) {
                val buffered = player.bufferedPosition
                val total = player.duration
                // Example: 30000 ms buffered of 120000 ms gives 25. An unknown or non-positive
                // duration gives 0 instead of dividing.
                val bufPct = if (total > 0) ((buffered * 100) / total).toInt().coerceIn(0, 100) else 0

                _state.update {
                    it.copy(
                        currentPosition = player.currentPosition,
                        bufferPercent = bufPct
                    )
                }
                delay(500L)
            }
        }

        // Saves the position every 5 s after an initial 5 s wait, only while playing non-live
        // content, keyed by the stream URL so each stream keeps its own resume point.
        positionPersistJob = viewModelScope.launch {
            delay(5000L)
            while (true) {
                if (player.isPlaying && !player.isCurrentMediaItemLive) {
                    val currentUrl = state.value.streamUrl
                    if (currentUrl.isNotEmpty()) {
                        savedStateHandle["playback_position_$currentUrl"] = player.currentPosition
                    }
                }
                delay(5000L)
            }
        }
    }

    private fun switchChannelOffset(offset: Int) {
        viewModelScope.launch {
            channelSwitchMutex.withLock {
                val currentIndex = allChannelsList.indexOfFirst { it.id == currentChannelId }
                if (currentIndex == -1) return@withLock

                // Adding the list size before the modulo keeps the index non-negative when
                // wrapping backwards: with 5 channels, index 0 and offset -1 give (0 - 1 + 5) % 5
                // = 4; index 4 and offset +1 give 0.
                val newIndex = if (allChannelsList.isNotEmpty()) {
                    (currentIndex + offset + allChannelsList.size) % allChannelsList.size
                } else -1

                if (newIndex in allChannelsList.indices) {
                    val nextChannel = allChannelsList[newIndex]
                    currentChannelId = nextChannel.id

                    // Reset retry logic
                    retryJob?.cancel()
                    retryCount = 0

                    _state.update {
                        it.copy(
                            channelName = nextChannel.channelName,
                            streamUrl = nextChannel.streamUrl,
                            logoUrl = nextChannel.logoUrl ?: "",
                            currentPosition = 0L,
                            duration = 0L,
                            isBuffering = true,
                            error = null
                        )
                    }
                    updateNextPrevStatus(nextChannel.id)
                    preparePlayer(nextChannel.streamUrl)
                }
            }
        }
    }

    /**
     * Both flags are true whenever more than one channel exists, because switching wraps around;
     * currentId does not affect the result.
     */
    private fun updateNextPrevStatus(currentId: Int) {
        _state.update {
            it.copy(
                hasPrevChannel = allChannelsList.size > 1,
                hasNextChannel = allChannelsList.size > 1
            )
        }
    }

    /**
     * Builds subtitle labels as a flat list in the same group order selectTextTrack counts. Each
     * label falls back to the language, then to a 1-based "Subtitle n". The selected index is the
     * last selected text track, or -1 if none.
     */
    private fun updateTracks(tracks: Tracks) {
        val subtitleList = mutableListOf<String>()
        var currentSelected = -1
        var listIndex = 0

        tracks.groups.forEach { group ->
            if (group.type == C.TRACK_TYPE_TEXT) {
                for (i in 0 until group.length) {
                    val format = group.getTrackFormat(i)
                    val label = format.label ?: format.language ?: "Subtitle ${subtitleList.size + 1}"
                    subtitleList.add(label)
                    if (group.isTrackSelected(i)) {
                        currentSelected = listIndex
                    }
                    listIndex++
                }
            }
        }
        _state.update { it.copy(subtitleTracks = subtitleList, selectedSubtitleTrackIndex = currentSelected) }
    }

    /**
     * The player is stopped, emptied and set back to normal speed and full volume; it is not
     * released here.
     */
    override fun onCleared() {
        super.onCleared()
        bufferMonitorJob?.cancel()
        positionPersistJob?.cancel()
        retryJob?.cancel()
        player.removeListener(playerListener)
        player.stop()
        player.clearMediaItems()
        player.setPlaybackSpeed(1.0f)
        player.volume = 1.0f
    }

    fun onEvent(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.TogglePlayPause -> {
                // playWhenReady stays true while buffering, so a press then pauses too.
                if (player.playWhenReady) player.pause() else player.play()
            }
            is PlayerEvent.SeekTo -> {
                // Position is written to state at once rather than waiting up to 500 ms for the
                // monitor loop.
                player.seekTo(event.position)
                _state.update { it.copy(currentPosition = event.position) }
            }
            is PlayerEvent.SeekForward -> {
                // An unknown duration (C.TIME_UNSET) sets no upper bound.
                val forward = (player.currentPosition + 10000).let { if (player.duration == C.TIME_UNSET) it else it.coerceAtMost(player.duration) }
                player.seekTo(forward)
                _state.update { it.copy(currentPosition = forward) }
            }
            is PlayerEvent.SeekBackward -> {
                // Clamped so a seek near the start lands at 0 instead of a negative position.
                val backward = (player.currentPosition - 10000).coerceAtLeast(0L)
                player.seekTo(backward)
                _state.update { it.copy(currentPosition = backward) }
            }
            is PlayerEvent.ChangeAspectRatio -> {
                _state.update { it.copy(aspectRatio = it.aspectRatio.next()) }
            }
            is PlayerEvent.ToggleMute -> {
                // Mute state is read from UI state; unmuting sets volume to 1 regardless of any
                // earlier SetVolume level.
                val newMute = !state.value.isMuted
                player.volume = if (newMute) 0f else 1f
                _state.update { it.copy(isMuted = newMute) }
            }
            is PlayerEvent.ToggleLock -> {
                _state.update { it.copy(isLocked = !it.isLocked) }
            }
            is PlayerEvent.SelectSubtitleTrack -> {
                selectTextTrack(event.index)
            }
            is PlayerEvent.ChangePlaybackSpeed -> {
                player.setPlaybackSpeed(event.speed)
                _state.update { it.copy(playbackSpeed = event.speed) }
            }
            is PlayerEvent.SetVolume -> {
                val vol = event.volume.coerceIn(0f, 1f)
                player.volume = vol
                _state.update { it.copy(volume = vol) }
            }
            is PlayerEvent.SetBrightness -> {
                val brightness = event.brightness.coerceIn(0f, 1f)
                // Only stored in state; the player is not touched, so applying brightness depends
                // on whoever reads the state.
                _state.update { it.copy(brightness = brightness) }
            }
            is PlayerEvent.RetryPlayback -> {
                // Restarting the counter gives a manual retry a fresh set of three automatic
                // retries.
                retryJob?.cancel()
                retryCount = 0
                preparePlayer(state.value.streamUrl)
            }
            is PlayerEvent.NextChannel -> switchChannelOffset(1)
            is PlayerEvent.PrevChannel -> switchChannelOffset(-1)
        }
    }
}
