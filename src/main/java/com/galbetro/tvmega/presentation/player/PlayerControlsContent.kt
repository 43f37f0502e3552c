package com.galbetro.tvmega.presentation.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

internal class PlayerControlsContent(private val viewModel: PlayerViewModel, private val onBack: () -> Unit, private val playPauseFocusRequester: FocusRequester, private val activity: Activity?, private val stateDelegate: State<PlayerUiState>, private val showSpeedDialogDelegate: MutableState<Boolean>, private val showSubtitleDialogDelegate: MutableState<Boolean>) {

    @Composable
    operator fun invoke(visible: AnimatedVisibilityScope) {
        // Reading stateDelegate.value here makes this composable recompose whenever the player
        // state changes.
        PlayerControls(
            state = stateDelegate.value,
            onEvent = viewModel::onEvent,
            onBackClick = onBack,
            playPauseFocusRequester = playPauseFocusRequester,
            onPipClick = { activity?.let { targetActivity ->
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                      // enterPictureInPictureMode with params exists only from API 26 (O), so on
                      // older devices, or with a null activity, the PiP click does nothing.
                      targetActivity.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                      }
                      } },
            onShowSpeedMenu = { showSpeedDialogDelegate.value = true },
            onShowSubtitleMenu = { showSubtitleDialogDelegate.value = true }
        )
    }
}
