/*
 * Renders the centre block of a match banner, choosing its content from the match status: a live
 * badge above the score, the score above a finished pill, or the match time above an upcoming
 * pill. Items stack vertically and are centred in the Column, and the caller sets the font size
 * used for the score and the time.
 */
package com.galbetro.tvmega.presentation.home.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.ui.theme.GalbetroTheme

@Composable
fun BannerScoreCenter(
    match: BannerMatch,
    fontSize: TextUnit,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement   = Arrangement.Center,
        horizontalAlignment   = Alignment.CenterHorizontally
    ) {
        // Status is lowercased before matching, so "LIVE" and "Live" both take the live branch;
        // any other status, including unknown values, falls through to the upcoming layout.
        when (match.status.lowercase()) {
            "live" -> {
                LivePulseBadge(match.currentMinute)
                Spacer(Modifier.height(6.dp))
                ScoreRow(match.homeScore, match.awayScore, fontSize)
            }
            "finished" -> {
                ScoreRow(match.homeScore, match.awayScore, fontSize)
                Spacer(Modifier.height(6.dp))
                StatusPill("انتهت", GalbetroTheme.colors.onSurfaceDisabled)
            }
            else -> {    // upcoming
                // A null matchTime shows the "--:--" placeholder instead of a time.
                Text(
                    match.matchTime ?: "--:--",
                    style = TextStyle(
                        color      = Color.White,
                        fontSize   = fontSize,
                        fontWeight = FontWeight.ExtraBold
                    )
                )
                Spacer(Modifier.height(6.dp))
                StatusPill("قادمة", Color(0xFF1565C0))
            }
        }
    }
}
