/*
 * Draws a tappable match banner that changes its size and framing at a 600 dp width breakpoint.
 * Inside it, a league label sits above a row with the home team, the score and the away team. The
 * banner is clickable only when the match has a stream URL, and a tap passes that URL to the
 * caller. At the wide size the edges are square with a gradient border; at the narrow size the
 * corners are rounded.
 */
package com.galbetro.tvmega.presentation.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.ui.theme.GalbetroPurple
import com.galbetro.tvmega.ui.theme.GalbetroPurpleLight

/**
 * The click handler is enabled only when streamUrl is non-null, so onBannerClick is never called
 * with null, even though its parameter type allows it. The caller's modifier goes on the outer
 * box, and full width is always added to it.
 */
@Composable
fun MatchBanner(
    match: BannerMatch,
    onBannerClick: (String?) -> Unit,
    modifier: Modifier = Modifier,
) {
    // BoxWithConstraints provides maxWidth from the constraints the parent passes in, so the
    // breakpoint follows the space given to this banner rather than the screen width.
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // For example, a 720 dp slot is wide and gets a 200 dp height, 80 dp logos and 48 dp side
        // padding. A 360 dp slot gets 140 dp, 52 dp and 20 dp.
        val isWide      = maxWidth >= 600.dp
        // These six values switch together on isWide, so a new size needs a value in both
        // branches.
        val bannerH     = if (isWide) 200.dp else 140.dp
        val logoSize    = if (isWide) 80.dp  else 52.dp
        val teamSize    = if (isWide) 18.sp  else 13.sp
        val scoreSize   = if (isWide) 32.sp  else 22.sp
        val labelSize   = if (isWide) 13.sp  else 11.sp
        val hPad        = if (isWide) 48.dp  else 20.dp

        // Modifier order matters here. The narrow clip comes before the background, so the
        // gradient is drawn with rounded corners. The wide border comes after the background, so
        // it is drawn on top of it. The click ripple is also clipped to the rounded shape. The
        // click lambda is remembered with onBannerClick and match as keys, so it is rebuilt only
        // when one of them changes. If leagueName is null, a fixed label is shown instead. All
        // three row children have weight 1f, so each takes a third of the width inside the
        // padding.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(bannerH)
                .then(if (isWide) Modifier else Modifier.clip(RoundedCornerShape(16.dp)))
                .background(
                    brush = Brush.linearGradient(
                        0.0f to Color(0xFF2A1060),
                        0.5f to GalbetroPurple,
                        1.0f to Color(0xFF4A2090),
                    )
                )
                .then(
                    if (isWide) Modifier.border(
                        width = 1.5.dp,
                        brush = Brush.horizontalGradient(
                            listOf(
                                GalbetroPurpleLight,
                                Color.White.copy(alpha = 0.2f),
                                GalbetroPurpleLight,
                            )
                        ),
                        shape = RoundedCornerShape(0.dp),
                    ) else Modifier
                )
                .clickable(
                    enabled = match.streamUrl != null,
                    onClick = remember(onBannerClick, match) {
                        { onBannerClick(match.streamUrl) }
                    },
                ),
            contentAlignment = Alignment.TopStart,
        ) {
            // Tournament name
            Text(
                text = match.leagueName ?: "مباراة",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 14.dp),
                style = TextStyle(
                    color = Color(0xFFCCBBFF),
                    fontSize = labelSize,
                    fontWeight = FontWeight.Medium,
                    letterSpacing = 0.5.sp,
                ),
            )

            // Teams row
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.Center)
                    .padding(horizontal = hPad),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Home team
                BannerTeamColumn(
                    name = match.homeTeam,
                    logo = match.homeLogo,
                    logoSize = logoSize,
                    nameSize = teamSize,
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                )

                // Score
                BannerScoreCenter(
                    match = match,
                    fontSize = scoreSize,
                    modifier = Modifier.weight(1f),
                )

                // Away team
                BannerTeamColumn(
                    name = match.awayTeam,
                    logo = match.awayLogo,
                    logoSize = logoSize,
                    nameSize = teamSize,
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.End,
                )
            }
        }
    }
}
