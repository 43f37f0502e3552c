/*
 * Draws the fixed text of the off entry in the subtitle menu, in bold when offSelected is true and
 * in normal weight otherwise.
 */
package com.galbetro.tvmega.presentation.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

internal class SubtitleOffLabel(private val offSelected: Boolean) { 

    @Composable
    operator fun invoke(rowScope: RowScope) { 
        Text("إيقاف", fontSize = 16.sp, fontWeight = if (offSelected) FontWeight.Bold else FontWeight.Normal)
    }
}
