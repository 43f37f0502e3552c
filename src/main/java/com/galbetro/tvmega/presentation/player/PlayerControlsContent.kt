/*
 * Adapts the player controls into a composable that takes an AnimatedVisibilityScope and binds
 * them to the view model and the host's shared state. Control events go to viewModel.onEvent and
 * back goes to onBack. The speed and subtitle buttons only set the shared dialog flags to true,
 * and this class never resets them.
 */
package com.galbetro.tvmega.presentation.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester

internal class PlayerControlsContent(private val viewModel: PlayerViewModel, private val onBack: () -> Unit, private val playPauseFocusRequester: FocusRequester, private val activity: Activity?, private val state: State<PlayerUiState>, private val showSpeedDialog: MutableState<Boolean>, private val showSubtitleDialog: MutableState<Boolean>) {

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // Reading state.value here makes this composable recompose whenever the player
        // state changes.
        PlayerControls(
            state = state.value,
            onEvent = viewModel::onEvent,
            onBackClick = onBack,
            playPauseFocusRequester = playPauseFocusRequester,
            onPipClick = { activity?.let { targetActivity ->
                      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                      // Picture-in-picture needs API 26 (O), so on older devices or with a null
                      // activity the click does nothing. The params are built with defaults, with
                      // no aspect ratio set.
                      targetActivity.enterPictureInPictureMode(PictureInPictureParams.Builder().build())
                      }
                      } },
            onShowSpeedMenu = { showSpeedDialog.value = true },
            onShowSubtitleMenu = { showSubtitleDialog.value = true }
        )
    }
}
