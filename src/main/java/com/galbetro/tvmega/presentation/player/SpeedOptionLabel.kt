/*
 * Draws one row label in the playback speed menu, in bold when that speed is the selected one.
 */
package com.galbetro.tvmega.presentation.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SpeedOptionLabel(private val speed: Float, private val isSelected: Boolean) { 

    @Composable
    operator fun invoke(rowScope: RowScope) { 
        // Only exactly 1.0f gets the fixed label, and other speeds use Float.toString, so 1.5f
        // gives 1.5x and 2f gives 2.0x.
        val label = if (speed == 1.0f) "عادي (1x)" else "${speed}x"
        Text(label, fontSize = 16.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
    }
}
