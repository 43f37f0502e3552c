/*
 * Draws one league section on the matches screen, plus a placeholder of similar size shown while
 * matches load. The header shows the league logo when it is present and the league name. Every
 * match in the section then gets a row of three equal-width columns (home team, score centre, away
 * team), reusing the home banner components. A click passes the match unchanged to onMatchClick,
 * and the caller decides whether it can be played.
 */
package com.galbetro.tvmega.presentation.matches

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.domain.model.LeagueSection
import com.galbetro.tvmega.presentation.home.components.BannerScoreCenter
import com.galbetro.tvmega.presentation.home.components.BannerTeamColumn
import com.galbetro.tvmega.ui.theme.GalbetroTheme

/**
 * A league's name and logo over one row per match; a click on a row reports its match.
 */
@Composable
fun LeagueSectionCard(
    section: LeagueSection,
    onMatchClick: (BannerMatch) -> Unit,
) {
    // The order matters: the outer padding makes the margin, clip and background then paint the
    // rounded card, and the last 12 dp padding insets the content inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(GalbetroTheme.colors.surfaceCard)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Null or blank logos are skipped, leaving the name alone at the start of the header.
            if (!section.leagueLogo.isNullOrBlank()) {
                AsyncImage(model = section.leagueLogo, contentDescription = null, modifier = Modifier.size(24.dp))
            }
            // The name is drawn in the accent colour to set the header apart from the white match
            // text.
            Text(section.leagueName, color = GalbetroTheme.colors.accent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        }
        // Every match is composed at once, in list order, inside this card rather than lazily. An
        // empty matches list leaves only the header. The row's clickable comes after its clip, so
        // the touch ripple stays within the rounded corners.
        section.matches.forEach { match ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(GalbetroTheme.colors.surfaceElevated)
                    .clickable { onMatchClick(match) }
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each of the three columns has weight 1f, so each gets a third of the row
                // whatever the team names' lengths are.
                BannerTeamColumn(match.homeTeam, match.homeLogo, 36.dp, 14.sp, Modifier.weight(1f))
                // The score centre picks its live, finished or upcoming layout from match.status
                // at a 20 sp font size.
                BannerScoreCenter(match, 20.sp, Modifier.weight(1f))
                BannerTeamColumn(match.awayTeam, match.awayLogo, 36.dp, 14.sp, Modifier.weight(1f))
            }
        }
    }
}

/**
 * Loading placeholder with the shape of a league card, painted with the shared shimmer brush.
 */
@Composable
fun ShimmerLeagueCard(brush: Brush) {
    // A fixed 140 dp height stands in for a card whose real height depends on its match count. It
    // uses the same outer padding and corner radius as LeagueSectionCard.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .height(140.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(brush)
    )
}
