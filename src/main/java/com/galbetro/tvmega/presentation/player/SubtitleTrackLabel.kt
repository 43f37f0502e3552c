/*
 * Draws a subtitle track's label exactly as given, in bold when isSelected is true, at the same
 * 16sp size that SpeedOptionLabel and SubtitleOffLabel use.
 */
package com.galbetro.tvmega.presentation.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SubtitleTrackLabel(private val isSelected: Boolean, private val label: String) { 

    @Composable
    operator fun invoke(rowScope: RowScope) { 
        Text(label, fontSize = 16.sp, fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal)
    }
}
