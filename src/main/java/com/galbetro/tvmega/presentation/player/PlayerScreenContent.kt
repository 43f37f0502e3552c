/*
 * Draws the full-screen player: a Media3 PlayerView hosted through AndroidView shows
 * viewModel.player, and overlays are stacked above it in one Box. The overlays, in order, are a
 * buffer bar, a buffering spinner, an error panel, a retry badge, the animated controls and the
 * lock panel. A Box draws later children on top of earlier ones, so the controls and the lock
 * panel sit above the error panel. Data comes in as PlayerUiState, and user actions go back to the
 * ViewModel through viewModel.onEvent. The caller owns the dialog flags and controls visibility,
 * and this code only reads them or passes them through.
 */
package com.galbetro.tvmega.presentation.player

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.ViewGroup
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import com.galbetro.tvmega.domain.model.PlayerError
import com.galbetro.tvmega.ui.theme.GalbetroTheme

/**
 * The caller decides controlsVisible and owns showSpeedDialog and showSubtitleDialog. The controls
 * leave composition when they fade out, so state kept inside them would be lost, while these
 * hoisted flags survive.
 */
@Composable
internal fun PlayerScreenContent(
    viewModel: PlayerViewModel,
    state: PlayerUiState,
    controlsVisible: Boolean,
    onBack: () -> Unit,
    playPauseFocusRequester: FocusRequester,
    activity: Activity?,
    showSpeedDialog: MutableState<Boolean>,
    showSubtitleDialog: MutableState<Boolean>,
) {
    // A black background fills any area the video does not cover, so letterboxing stays black.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black),
    ) {
        // ── Video surface ──────────────────────────────────────────
        val resizeMode = state.aspectRatio.toResizeMode()
        // AndroidView uses the factory only when it first creates the view. A later change of
        // resizeMode produces a new lambda here but does not rebuild the view, so updateCallback
        // has to apply the new value.
        val playerViewFactory: (Context) -> PlayerView =
            remember(viewModel, resizeMode) {
                { ctx ->
                    PlayerView(ctx).apply {
                        // This binds the same instance that updateCallback later compares against.
                        player                = viewModel.player
                        // The built-in Media3 controller is turned off because
                        // PlayerControlsContent below draws the controls.
                        useController         = false
                        this.resizeMode       = resizeMode
                        // Do NOT rely on PlayerView's own built-in buffering spinner.
                        // We render our own CircularProgressIndicator overlay below.
                        setShowBuffering(PlayerView.SHOW_BUFFERING_NEVER)
                        // The view is black as well, so the letterbox bars match the Compose Box
                        // behind it.
                        setBackgroundColor(android.graphics.Color.BLACK)
                        // MATCH_PARENT makes the view fill the fillMaxSize AndroidView, so
                        // resizeMode alone decides how the video fits.
                        layoutParams          = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                    }
                }
            }
        // The update lambda is keyed on resizeMode, so changing state.aspectRatio gives a new
        // callback that writes the new mode onto the existing view.
        val updateCallback: (PlayerView) -> Unit = remember(resizeMode, viewModel) {
            { view ->
                view.resizeMode = resizeMode
                // The player is reassigned only when the references differ. This avoids rebinding
                // the same player on every update, and it still attaches a different instance if
                // viewModel.player now returns one.
                if (view.player != viewModel.player) {
                    view.player = viewModel.player
                }
            }
        }
        AndroidView(
            factory  = playerViewFactory,
            modifier = Modifier.fillMaxSize(),
            update   = updateCallback,
            // The player outlives this view, so the view lets go of it when it leaves.
            onRelease = { it.player = null },
        )

        // ── Buffer health indicator (Top centered) ─────────────────────────
        BufferHealthBar(
            bufferLevel     = state.bufferPercent,
            visible         = state.isBuffering,
            modifier        = Modifier
                .align(Alignment.TopCenter)
        )

        // ── Buffering overlay (centre spinner) ─────────────────────
        if (state.isBuffering && state.error == null) {
            // The spinner shows only while buffering and no error is set. A Retrying error also
            // counts as an error, so during retries the bottom-left badge replaces the spinner.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center,
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // A 56dp spinner in the theme accent colour is drawn above the loading label.
                    CircularProgressIndicator(
                        modifier = Modifier.size(56.dp),
                        color = GalbetroTheme.colors.accent,
                        strokeWidth = 4.dp
                    )
                    Spacer(Modifier.height(16.dp))
                    Text("جاري تحميل البث...", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                }
            }
        }

        // ── Error overlay ──────────────────────────────────────────
        state.error?.let { error ->
            if (error !is PlayerError.Retrying) {
                // Retrying is excluded here because it has its own small badge and should not
                // cover the video. Every other error dims the screen at 85% black.
                Box(
                    modifier         = Modifier
                        .fillMaxSize()
                        .background(Color.Black.copy(alpha = 0.85f)),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Icon(
                            imageVector        = Icons.Default.ErrorOutline,
                            contentDescription = "Error",
                            modifier           = Modifier.size(64.dp),
                            tint               = GalbetroTheme.colors.liveRed,
                        )
                        Spacer(Modifier.height(16.dp))
                        // Each known error subtype maps to a fixed message. Unknown shows its own
                        // message when it has one, and the else branch covers any other subtype.
                        Text(
                            text       = when (error) {
                                is PlayerError.NetworkError      -> "خطأ في الشبكة"
                                is PlayerError.StreamUnavailable -> "البث غير متوفر"
                                is PlayerError.DecoderError      -> "خطأ في المشغل"
                                is PlayerError.Unknown           -> error.message ?: "خطأ غير معروف"
                                else                             -> "خطأ غير معروف"
                            },
                            color      = Color.White,
                            fontSize   = 20.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        Spacer(Modifier.height(24.dp))
                        // Retry only sends an event. The panel stays up until the ViewModel
                        // publishes a state whose error is null or Retrying.
                        Button(
                            onClick = { viewModel.onEvent(PlayerEvent.RetryPlayback) },
                            shape   = RoundedCornerShape(8.dp),
                            colors  = ButtonDefaults.buttonColors(
                                containerColor = GalbetroTheme.colors.accent,
                            ),
                        ) { Text("إعادة المحاولة") }
                    }
                }
            }
        }

        // ── Retrying badge ─────────────────────────────────────────
        if (state.error is PlayerError.Retrying) {
            // The modifier order matters here. Padding before clip leaves a 24dp margin from the
            // corner, and padding after background adds space inside the rounded badge.
            Box(
                modifier         = Modifier
                    .align(Alignment.BottomStart)
                    .padding(24.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .background(Color.Black.copy(alpha = 0.7f))
                    .padding(horizontal = 16.dp, vertical = 8.dp),
            ) {
                // state.error is smart-cast to Retrying inside this if. For example, attempt 2
                // with maxAttempts 5 renders the counter as 2/5 followed by dots.
                Text(
                    text       = "إعادة المحاولة ${state.error.attempt}/${state.error.maxAttempts}...",
                    color      = GalbetroTheme.colors.statusWarning,
                    fontSize   = 14.sp,
                    fontWeight = FontWeight.Medium,
                )
            }
        }

        // ── Player controls (full) ─────────────────────────────────
        AnimatedVisibility(
            visible = controlsVisible && !state.isLocked,
            enter   = fadeIn(),
            exit    = fadeOut(),
        ) {
            // PlayerControlsContent returns a function that is invoked with this
            // AnimatedVisibility scope. rememberUpdatedState lets the controls read the latest
            // state without being rebuilt. The controls stay hidden while locked.
            PlayerControlsContent(
                viewModel              = viewModel,
                onBack                 = onBack,
                playPauseFocusRequester = playPauseFocusRequester,
                activity               = activity,
                state                  = rememberUpdatedState(state),
                showSpeedDialog        = showSpeedDialog,
                showSubtitleDialog     = showSubtitleDialog,
            )(this)
        }

        // ── Locked state (show lock icon only) ────────────────────
        if (state.isLocked) {
            // While locked, the centred lock panel fades in and out with the same controlsVisible
            // flag that would otherwise show the full controls.
            AnimatedVisibility(
                visible  = controlsVisible,
                modifier = Modifier.align(Alignment.Center),
                enter    = fadeIn(),
                exit     = fadeOut(),
            ) {
                // Padding after background puts the 24dp spacing inside the rounded dark panel.
                Box(
                    modifier         = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.Black.copy(alpha = 0.7f))
                        .padding(24.dp),
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        // This button is the only way out of the locked state on this screen. It
                        // sends ToggleLock to unlock.
                        IconButton(onClick = { viewModel.onEvent(PlayerEvent.ToggleLock) }) {
                            // The icon shows a closed lock, but its content description names the
                            // action the button performs.
                            Icon(
                                imageVector        = Icons.Default.Lock,
                                contentDescription = "Unlock",
                                tint               = GalbetroTheme.colors.onSurfacePrimary,
                                modifier           = Modifier.size(40.dp),
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        // A dimmed, small caption under the button tells the user that the screen
                        // is locked.
                        Text(
                            text     = "الشاشة مقفلة",
                            color    = GalbetroTheme.colors.onSurfaceDim,
                            fontSize = 12.sp,
                        )
                    }
                }
            }
        }
    }
}
