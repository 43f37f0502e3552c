/*
 * Stateless pieces shared by the match banner and the league cards: a team column showing a logo
 * and a name, and a red live badge showing the match minute. Both only display the values they are
 * given, and sizes come from the caller so each screen can scale them.
 */
package com.galbetro.tvmega.presentation.home.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.galbetro.tvmega.ui.theme.GalbetroTheme

/**
 * A team's logo, when it has one, above its one-line name.
 */
@Composable
fun BannerTeamColumn(
    name: String,
    logo: String?,
    logoSize: Dp,
    nameSize: TextUnit,
    modifier: Modifier = Modifier,
    horizontalAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
) {
    Column(modifier = modifier, horizontalAlignment = horizontalAlignment, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // A null, empty or whitespace logo skips the image entirely, so the column holds only the
        // name rather than an empty slot.
        if (!logo.isNullOrBlank()) {
            // The image is clipped to a circle at the requested size, whatever the logo's own
            // shape.
            AsyncImage(model = logo, contentDescription = name, modifier = Modifier.size(logoSize).clip(CircleShape))
        }
        // Capped at one line with an ellipsis, so a long team name cannot push the score column
        // out of place.
        Text(name, color = Color.White, fontSize = nameSize, fontWeight = FontWeight.Bold, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * Red "live" badge with the match minute when it is known.
 */
@Composable
fun LivePulseBadge(minute: Int?) {
    // The clip comes before the background, so the red fill takes the 20 dp pill shape. The
    // padding comes after it, so it sits inside the pill.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(20.dp))
            .background(GalbetroTheme.colors.championshipRed)
            .padding(horizontal = 10.dp, vertical = 3.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // A 6 dp white circle that acts as the live dot beside the label.
        Box(Modifier.size(6.dp).clip(CircleShape).background(Color.White))
        // A non-null minute is appended with an apostrophe, so 67 gives the label followed by 67'.
        // Minute 0 still prints, and only null shows the bare label.
        Text(if (minute != null) "مباشر $minute'" else "مباشر", color = Color.White, fontSize = 12.sp, fontWeight = FontWeight.Bold)
    }
}
