/*
 * Wraps a lock button as a composable that takes an AnimatedVisibilityScope. A click only sends
 * PlayerEvent.ToggleLock to the view model, and the button keeps no state of its own, so it draws
 * the same lock icon either way.
 */
package com.galbetro.tvmega.presentation.player

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.galbetro.tvmega.ui.theme.GalbetroTheme

/** Button that toggles the player lock. */
internal class PlayerLockButtonContent(private val viewModel: PlayerViewModel) { 

    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) { 
        // Color(0x99000000) is black at alpha 0x99 (153/255, about 60%). The border reuses the
        // 16dp rounded shape so it follows the button edge, drawn in the theme accent at half
        // opacity.
        Button(
            onClick = { viewModel.onEvent(PlayerEvent.ToggleLock) },
            colors = ButtonDefaults.buttonColors(containerColor = Color(0x99000000)),
            shape = RoundedCornerShape(16.dp),
            modifier = Modifier.border(1.dp, GalbetroTheme.colors.accent.copy(alpha = 0.5f), RoundedCornerShape(16.dp)),
            content = { Icon(imageVector = Icons.Default.Lock, contentDescription = null) }
        )
    }
}
