package com.galbetro.tvmega.presentation.player

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.AspectRatio
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PictureInPicture
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material.icons.filled.Speed
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.VolumeMute
import androidx.compose.material.icons.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galbetro.tvmega.ui.theme.GalbetroTheme

import java.util.Locale

/**
 * Draws the full-screen player overlay: a top bar with back, title, lock and the live badge, then
 * channel and play controls in the centre, then the seekbar and option buttons at the bottom.
 * While state.isLocked is set, only the top bar is shown, so the lock button stays the only way
 * out of the locked state.
 */
@Composable
fun PlayerControls(
    state: PlayerUiState,
    onEvent: (PlayerEvent) -> Unit,
    onBackClick: () -> Unit,
    playPauseFocusRequester: FocusRequester,
    onPipClick: () -> Unit,
    onShowSpeedMenu: () -> Unit,
    onShowSubtitleMenu: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The gradient is dark at the top and bottom and clear in the middle, so the white text and
    // icons in both bars can be read over bright video while the middle of the picture stays
    // visible.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color.Black.copy(alpha = 0.7f),
                        Color.Transparent,
                        Color.Black.copy(alpha = 0.8f)
                    )
                )
            )
    ) {
        // --- TOP BAR ---
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .fillMaxWidth()
                .padding(24.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Back Button and Title Group
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Each button keeps its own focus flag, because the focus colours and borders are
                // worked out here by hand rather than taken from IconButton. The flag is set by
                // onFocusChanged and read in the same composition.
                var isBackFocused by remember { mutableStateOf(false) }
                // onFocusChanged sits in the modifier that IconButton puts before its own
                // clickable, so it sees the focus of that one focus stop.
                IconButton(
                    onClick = onBackClick,
                    modifier = Modifier
                        .size(44.dp)
                        .onFocusChanged { isBackFocused = it.isFocused }
                        .clip(CircleShape)
                        .background(
                            if (isBackFocused) GalbetroTheme.colors.accent else Color.Black.copy(alpha = 0.6f)
                        )
                        .border(
                            width = if (isBackFocused) 2.dp else 1.dp,
                            color = if (isBackFocused) Color.White else GalbetroTheme.colors.accent.copy(alpha = 0.5f),
                            shape = CircleShape
                        )
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = "Back",
                        tint = if (isBackFocused) Color.White else GalbetroTheme.colors.accent
                    )
                }

                Spacer(Modifier.width(16.dp))

                Column {
                    Text(
                        text = state.channelName,
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Text(
                        text = "GALBETRO Ultra HD Player",
                        color = Color.White.copy(alpha = 0.6f),
                        fontSize = 12.sp
                    )
                }
            }

            // Right side buttons (Lock & Live)
            Row(verticalAlignment = Alignment.CenterVertically) {
                var isLockFocused by remember { mutableStateOf(false) }
                // The lock toggle is in the top bar, outside the !isLocked blocks, so it stays
                // reachable after locking.
                IconButton(
                    onClick = { onEvent(PlayerEvent.ToggleLock) },
                    modifier = Modifier
                        .size(44.dp)
                        .onFocusChanged { isLockFocused = it.isFocused }
                        .clip(CircleShape)
                        .background(
                            if (isLockFocused) GalbetroTheme.colors.accent else Color.Black.copy(alpha = 0.6f)
                        )
                        .border(
                            width = if (isLockFocused) 2.dp else 1.dp,
                            color = if (isLockFocused) Color.White else GalbetroTheme.colors.accent.copy(alpha = 0.3f),
                            shape = CircleShape
                        )
                ) {
                    // The icon turns red only while locked and unfocused. When focused it is
                    // white, so it stays visible on the accent background.
                    Icon(
                        imageVector = if (state.isLocked) Icons.Default.Lock else Icons.Default.LockOpen,
                        contentDescription = "Lock",
                        tint = if (isLockFocused || !state.isLocked) Color.White else GalbetroTheme.colors.liveRed
                    )
                }

                // The pulse transition is only created while the stream is live. It stops when the
                // badge leaves the composition and starts again from 0.4 when it comes back.
                if (state.isLive) {
                    Spacer(Modifier.width(12.dp))
                    //LIVE Badge with pulse animation
                    val infiniteTransition = rememberInfiniteTransition(label = "LivePulse")
                    // With RepeatMode.Reverse the alpha moves 0.4 to 1.0 and back, each way taking
                    // 1000 ms, so one full pulse takes 2 s and the dot never fully disappears.
                    val pulse by infiniteTransition.animateFloat(
                        initialValue = 0.4f,
                        targetValue = 1.0f,
                        animationSpec = infiniteRepeatable(
                            animation = tween(1000),
                            repeatMode = RepeatMode.Reverse
                        ),
                        label = "pulse"
                    )

                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(GalbetroTheme.colors.liveRed.copy(alpha = 0.2f))
                            .border(1.dp, GalbetroTheme.colors.liveRed, RoundedCornerShape(6.dp))
                            .padding(horizontal = 10.dp, vertical = 6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // alpha is applied before clip and background, so the whole dot fades, not
                        // just its outline.
                        Box(
                            modifier = Modifier
                                .size(8.dp)
                                .alpha(pulse)
                                .clip(CircleShape)
                                .background(GalbetroTheme.colors.liveRed)
                        )
                        Spacer(Modifier.width(6.dp))
                        Text(
                            text = "LIVE",
                            color = GalbetroTheme.colors.liveRed,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Black
                        )
                    }
                }
            }
        }

        // --- CENTER CONTROLS ---
        if (!state.isLocked) {
            // These controls use half the width with even spacing, so the three buttons stay
            // grouped around the centre of the screen.
            Row(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.5f),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Previous Channel Button
                var isPrevFocused by remember { mutableStateOf(false) }
                // When disabled through enabled = false, the button does not respond to clicks.
                // Its grey icon tint comes from the same hasPrevChannel flag.
                IconButton(
                    onClick = { onEvent(PlayerEvent.PrevChannel) },
                    modifier = Modifier
                        .size(48.dp)
                        .onFocusChanged { isPrevFocused = it.isFocused }
                        .clip(CircleShape)
                        .background(if (isPrevFocused) GalbetroTheme.colors.accent else Color.Black.copy(alpha = 0.5f))
                        .border(
                            width = if (isPrevFocused) 2.dp else 0.dp,
                            color = if (isPrevFocused) Color.White else Color.Transparent,
                            shape = CircleShape
                        ),
                    enabled = state.hasPrevChannel
                ) {
                    Icon(
                        Icons.Default.SkipPrevious,
                        contentDescription = "Previous Channel",
                        modifier = Modifier.size(28.dp),
                        tint = if (state.hasPrevChannel) Color.White else Color.Gray
                    )
                }

                // Play/Pause Button (target of playPauseFocusRequester)
                var isPlayFocused by remember { mutableStateOf(false) }
                // This is the only button tied to playPauseFocusRequester. If it is not composed,
                // for example while locked, a requestFocus on that requester has no node to reach.
                IconButton(
                    onClick = { onEvent(PlayerEvent.TogglePlayPause) },
                    modifier = Modifier
                        .size(80.dp)
                        .onFocusChanged { isPlayFocused = it.isFocused }
                        .focusRequester(playPauseFocusRequester)
                        .clip(CircleShape)
                        .background(
                            if (isPlayFocused) {
                                GalbetroTheme.colors.accent
                            } else {
                                MaterialTheme.colorScheme.primary.copy(alpha = 0.8f)
                            }
                        )
                        .border(
                            width = if (isPlayFocused) 3.dp else 2.dp,
                            color = if (isPlayFocused) Color.White else GalbetroTheme.colors.accent,
                            shape = CircleShape
                        )
                ) {
                    Icon(
                        imageVector = if (state.isPlaying) Icons.Default.Pause else Icons.Default.PlayArrow,
                        contentDescription = "Play/Pause",
                        modifier = Modifier.size(44.dp),
                        tint = Color.White
                    )
                }

                // Next Channel Button
                var isNextFocused by remember { mutableStateOf(false) }
                IconButton(
                    onClick = { onEvent(PlayerEvent.NextChannel) },
                    modifier = Modifier
                        .size(48.dp)
                        .onFocusChanged { isNextFocused = it.isFocused }
                        .clip(CircleShape)
                        .background(if (isNextFocused) GalbetroTheme.colors.accent else Color.Black.copy(alpha = 0.5f))
                        .border(
                            width = if (isNextFocused) 2.dp else 0.dp,
                            color = if (isNextFocused) Color.White else Color.Transparent,
                            shape = CircleShape
                        ),
                    enabled = state.hasNextChannel
                ) {
                    Icon(
                        Icons.Default.SkipNext,
                        contentDescription = "Next Channel",
                        modifier = Modifier.size(28.dp),
                        tint = if (state.hasNextChannel) Color.White else Color.Gray
                    )
                }
            }
        }

        // --- BOTTOM PROGRESS & CONTROLS ---
        if (!state.isLocked) {
            Column(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .padding(24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Seekbar - shown only for VOD with a known duration
                if (!state.isLive && state.duration > 0) {
                    // The value is not clamped, so a currentPosition beyond duration is handed to
                    // the Slider outside its valueRange. Every drag step sends its own SeekTo, so
                    // one drag can send many seek events, and the fraction of a millisecond is
                    // dropped by toLong.
                    Slider(
                        value = state.currentPosition.toFloat(),
                        onValueChange = { newPos -> onEvent(PlayerEvent.SeekTo(newPos.toLong())) },
                        modifier = Modifier.fillMaxWidth(),
                        valueRange = 0f..state.duration.toFloat(),
                        colors = SliderDefaults.colors(
                            thumbColor = GalbetroTheme.colors.accent,
                            activeTrackColor = GalbetroTheme.colors.accent,
                            inactiveTrackColor = Color.White.copy(alpha = 0.24f)
                        )
                    )
                    Spacer(Modifier.height(8.dp))
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Position & Duration label
                    if (state.isLive) {
                        Text(
                            text = "World Cup Live Stream \u2022 Buffering Optimized",
                            color = Color.White.copy(alpha = 0.7f),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    } else {
                        // Both times go through formatTime, so position and duration can differ in
                        // format, for example "59:10 / 01:02:05".
                        Text(
                            text = "${formatTime(state.currentPosition)} / ${formatTime(state.duration)}",
                            color = Color.White,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium
                        )
                    }

                    // Control buttons on the right bottom
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // Subtitle Menu Button
                        var isSubtitleFocused by remember { mutableStateOf(false) }
                        IconButton(
                            onClick = onShowSubtitleMenu,
                            modifier = Modifier
                                .size(44.dp)
                                .onFocusChanged { isSubtitleFocused = it.isFocused }
                                .clip(CircleShape)
                                .background(if (isSubtitleFocused) GalbetroTheme.colors.accent else Color.Transparent)
                                .border(
                                    width = if (isSubtitleFocused) 2.dp else 0.dp,
                                    color = if (isSubtitleFocused) Color.White else Color.Transparent,
                                    shape = CircleShape
                                )
                        ) {
                            // The subtitles icon turns to the accent colour only when tracks exist
                            // and the button is not focused. With no tracks it stays white, like
                            // the other neutral icons.
                            Icon(
                                Icons.Default.Subtitles,
                                contentDescription = "Subtitles",
                                tint = if (isSubtitleFocused || state.subtitleTracks.isEmpty()) Color.White else GalbetroTheme.colors.accent
                            )
                        }

                        Spacer(Modifier.width(8.dp))

                        // Speed Menu Button
                        var isSpeedFocused by remember { mutableStateOf(false) }
                        IconButton(
                            onClick = onShowSpeedMenu,
                            modifier = Modifier
                                .size(44.dp)
                                .onFocusChanged { isSpeedFocused = it.isFocused }
                                .clip(CircleShape)
                                .background(if (isSpeedFocused) GalbetroTheme.colors.accent else Color.Transparent)
                                .border(
                                    width = if (isSpeedFocused) 2.dp else 0.dp,
                                    color = if (isSpeedFocused) Color.White else Color.Transparent,
                                    shape = CircleShape
                                )
                        ) {
                            // The accent colour shows that the speed is not 1.0x. The exact float
                            // comparison works for a speed that is set to exactly 1.0f.
                            Icon(
                                Icons.Default.Speed,
                                contentDescription = "Speed",
                                tint = if (isSpeedFocused || state.playbackSpeed == 1.0f) Color.White else GalbetroTheme.colors.accent
                            )
                        }

                        Spacer(Modifier.width(8.dp))

                        // Volume / Mute Toggle Button
                        var isMuteFocused by remember { mutableStateOf(false) }
                        IconButton(
                            onClick = { onEvent(PlayerEvent.ToggleMute) },
                            modifier = Modifier
                                .size(44.dp)
                                .onFocusChanged { isMuteFocused = it.isFocused }
                                .clip(CircleShape)
                                .background(if (isMuteFocused) GalbetroTheme.colors.accent else Color.Transparent)
                                .border(
                                    width = if (isMuteFocused) 2.dp else 0.dp,
                                    color = if (isMuteFocused) Color.White else Color.Transparent,
                                    shape = CircleShape
                                )
                        ) {
                            // The red tint while muted follows the same focus rule as the lock
                            // icon, so the icon stays visible against the accent background when
                            // focused.
                            Icon(
                                imageVector = if (state.isMuted) Icons.Default.VolumeMute else Icons.Default.VolumeUp,
                                contentDescription = "Mute",
                                tint = if (isMuteFocused || !state.isMuted) Color.White else GalbetroTheme.colors.liveRed
                            )
                        }

                        Spacer(Modifier.width(8.dp))

                        // Aspect Ratio Toggle Button
                        var isAspectFocused by remember { mutableStateOf(false) }
                        IconButton(
                            onClick = { onEvent(PlayerEvent.ChangeAspectRatio) },
                            modifier = Modifier
                                .size(44.dp)
                                .onFocusChanged { isAspectFocused = it.isFocused }
                                .clip(CircleShape)
                                .background(if (isAspectFocused) GalbetroTheme.colors.accent else Color.Transparent)
                                .border(
                                    width = if (isAspectFocused) 2.dp else 0.dp,
                                    color = if (isAspectFocused) Color.White else Color.Transparent,
                                    shape = CircleShape
                                )
                        ) {
                            Icon(
                                Icons.Default.AspectRatio,
                                contentDescription = "Aspect Ratio",
                                tint = Color.White
                            )
                        }

                        Spacer(Modifier.width(8.dp))

                        // PiP Button
                        var isPipFocused by remember { mutableStateOf(false) }
                        IconButton(
                            onClick = onPipClick,
                            modifier = Modifier
                                .size(44.dp)
                                .onFocusChanged { isPipFocused = it.isFocused }
                                .clip(CircleShape)
                                .background(if (isPipFocused) GalbetroTheme.colors.accent else Color.Transparent)
                                .border(
                                    width = if (isPipFocused) 2.dp else 0.dp,
                                    color = if (isPipFocused) Color.White else Color.Transparent,
                                    shape = CircleShape
                                )
                        ) {
                            Icon(
                                imageVector = Icons.Default.PictureInPicture,
                                contentDescription = "PiP",
                                tint = Color.White
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Formats milliseconds into a standard time string (00:00 or 00:00:00)
 */
private fun formatTime(ms: Long): String {
    // Integer division drops the sub-second part, so 59_999 ms shows as 00:59 rather than rounding
    // to 01:00. A negative ms gives negative parts, which %02d prints with a minus sign.
    val totalSeconds = ms / 1000
    val hours = totalSeconds / 3600
    // Minutes come from the remainder after whole hours, so they stay in 0..59; 3_725 seconds
    // gives 3_725 % 3600 = 125, then 125 / 60 = 2.
    val minutes = (totalSeconds % 3600) / 60
    val seconds = totalSeconds % 60

    // The hours field appears only from one hour upward, so 3_725_000 ms gives 1:02:05 as
    // "01:02:05" while 125_000 ms gives "02:05". Hours are not capped, so 100 hours prints
    // "100:00:00".
    return if (hours > 0) {
        // Locale.US keeps ASCII digits whatever the device locale is, so the label has the same
        // characters in every region.
        String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds)
    } else {
        String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
