/*
 * Renders two Compose elements: a row showing a home and an away score, and a rounded, tinted
 * label holding a short status text.
 */
package com.galbetro.tvmega.presentation.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * A null score shows as a hyphen instead of a number, so the row keeps its three-part layout even
 * when a score is missing.
 */
@Composable
internal fun ScoreRow(home: Int?, away: Int?, fontSize: TextUnit) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = home?.toString() ?: "-",
            style = TextStyle(color = Color.White, fontSize = fontSize, fontWeight = FontWeight.ExtraBold)
        )
        // The separator is drawn at 70% of the score size, so a fontSize of 20.sp gives 14.sp.
        Text(text = "–", style = TextStyle(color = Color(0xFFCCBBFF), fontSize = fontSize * 0.7f))
        Text(
            text = away?.toString() ?: "-",
            style = TextStyle(color = Color.White, fontSize = fontSize, fontWeight = FontWeight.ExtraBold)
        )
    }
}

@Composable
internal fun StatusPill(text: String, color: Color) {
    // Clipping comes before the background so the fill follows the 20.dp corners, and padding
    // comes after it so the space sits inside the tinted area. The caller's color is always drawn
    // at 0.85 alpha, replacing any alpha it had.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(color.copy(alpha = 0.85f))
            .padding(horizontal = 16.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The label text stays white at 12.sp whatever pill color is passed in.
        Text(text = text, style = TextStyle(color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Medium))
    }
}
