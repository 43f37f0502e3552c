/*
 * Draws a home-screen banner for one match, with larger sizes and padding when the device is a TV.
 * TvMatchBannerCompose checks isTvDevice once per composition and passes the resulting isTv flag
 * to every child composable, which use it only to pick sizes. A null match shows the animated
 * BannerShimmer placeholder. Otherwise the card stacks three rows: league info with a status
 * badge, the two TeamColumns around ScoreCenter, and a watch button. BannerMatch.statusEnum
 * chooses the badge, the score layout and whether the button appears. The only local state is the
 * button's focus flag; clicks pass the stream URL back through onWatchClick.
 */
package com.galbetro.tvmega.presentation.home.components

import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.domain.model.BannerMatchStatus
import com.galbetro.tvmega.utils.isTvDevice
import com.galbetro.tvmega.ui.theme.GalbetroTheme

/**
 * Placeholder shown while the match is still null. The gradient is a 200-px diagonal band that
 * ends at (translate, translate). With translate at 500 it runs from (300,300) to (500,500). The
 * first and last colours are equal, so the band reads as one moving stripe that sweeps from the
 * origin toward the far corner every 1200 ms.
 */
@Composable
fun BannerShimmer() {
    val transition = rememberInfiniteTransition(label = "ShimmerTransition")
    val translate by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1000f,
        animationSpec = infiniteRepeatable(
            tween(durationMillis = 1200, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ), label = "ShimmerTranslate"
    )
    // translate is read during composition, so the brush is rebuilt and the Box recomposes on
    // every animation frame.
    val brush = Brush.linearGradient(
        colors = listOf(Color(0xFF1E1C24), Color(0xFF2A2635), Color(0xFF1E1C24)),
        start = Offset(translate - 200f, translate - 200f),
        end = Offset(translate, translate)
    )
    Box(Modifier.fillMaxSize().background(brush))
}

/**
 * Pill holding a pulsing dot and a fixed label; isTv changes only the font size.
 */
@Composable
fun LiveBadge(isTv: Boolean) {
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(GalbetroTheme.colors.championshipRed.copy(alpha = 0.15f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val transition = rememberInfiniteTransition(label = "LiveBadgePulse")
        // Alpha swings between 1 and 0.4 over 800 ms each way, so the dot dims but never
        // disappears.
        val alphaVal by transition.animateFloat(
            initialValue = 1f,
            targetValue = 0.4f,
            animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
            label = ""
        )
        Box(Modifier.size(8.dp).clip(CircleShape).background(GalbetroTheme.colors.championshipRed.copy(alpha = alphaVal)))
        Text(
            text = "مباشر الآن",
            color = Color(0xFFFF5252),
            fontSize = if (isTv) 13.sp else 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Static counterpart to LiveBadge with the same corner radius and padding, so either badge fits
 * the top row the same way.
 */
@Composable
fun FinishedBadge(isTv: Boolean) {
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(12.dp))
            .background(Color(0xFF424242).copy(alpha = 0.2f))
            .padding(horizontal = 8.dp, vertical = 4.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = "انتهت",
            color = Color(0xFFB0BEC5),
            fontSize = if (isTv) 13.sp else 11.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Picks the centre content from statusEnum. LIVE shows both scores with a pulsing colon and an
 * optional minute. FINISHED shows a dimmed "home - away" line. Any other status shows the kickoff
 * time. A null score is drawn as 0, so a live match with no scores yet reads 0 : 0.
 */
@Composable
fun ScoreCenter(match: BannerMatch, isTv: Boolean) {
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        when (match.statusEnum) {
            BannerMatchStatus.LIVE -> {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "${match.homeScore ?: 0}",
                        color = Color.White,
                        fontSize = if (isTv) 52.sp else 36.sp,
                        fontWeight = FontWeight.Black
                    )
                    // This transition lives only inside the LIVE branch. When the status changes,
                    // the branch leaves composition and the pulse stops. Its alpha range (1 to
                    // 0.2) is deeper than the badge dot's.
                    val infinite = rememberInfiniteTransition(label = "LiveScorePulse")
                    val cursorAlpha by infinite.animateFloat(
                        initialValue = 1f,
                        targetValue = 0.2f,
                        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse),
                        label = ""
                    )
                    Text(
                        text = ":",
                        color = GalbetroTheme.colors.championshipRed.copy(alpha = cursorAlpha),
                        fontSize = if (isTv) 48.sp else 32.sp,
                        fontWeight = FontWeight.Black
                    )
                    Text(
                        text = "${match.awayScore ?: 0}",
                        color = Color.White,
                        fontSize = if (isTv) 52.sp else 36.sp,
                        fontWeight = FontWeight.Black
                    )
                }
                // A null minute counts as 0, so the minute line is hidden until it is positive;
                // minute 67 is drawn as 67'.
                if ((match.minute ?: 0) > 0) {
                    Text(
                        text = "${match.minute}'",
                        color = GalbetroTheme.colors.championshipRed,
                        fontSize = if (isTv) 14.sp else 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            BannerMatchStatus.FINISHED -> {
                Text(
                    text = "${match.homeScore ?: 0} - ${match.awayScore ?: 0}",
                    color = GalbetroTheme.colors.onSurfaceDim,
                    fontSize = if (isTv) 44.sp else 30.sp,
                    fontWeight = FontWeight.Black
                )
            }
            else -> {
                // Used for every status other than LIVE and FINISHED; kickoffTime is printed as
                // given, and "--:--" appears only when it is null.
                Text(
                    text = match.kickoffTime ?: "--:--",
                    color = GalbetroTheme.colors.accent,
                    fontSize = if (isTv) 40.sp else 28.sp,
                    fontWeight = FontWeight.Black
                )
            }
        }
    }
}

/**
 * One side of the matchup. The caller sets the width with a weight modifier and sets the
 * alignment, so each team name sits toward the score. The name is cut to one line with an ellipsis
 * so a long name cannot grow the row.
 */
@Composable
fun TeamColumn(
    name: String,
    logo: String?,
    isTv: Boolean,
    align: Alignment.Horizontal,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = align
    ) {
        // A null or blank logo URL skips the image completely, and the name moves up to the top of
        // the column.
        if (logo.isNullOrBlank().not()) {
            AsyncImage(
                model = logo,
                contentDescription = name,
                modifier = Modifier.size(if (isTv) 64.dp else 44.dp).clip(CircleShape)
            )
        }
        Text(
            text = name,
            color = Color.White,
            fontSize = if (isTv) 16.sp else 12.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Entry point for the banner. onWatchClick gets the match's streamUrl, or an empty string when
 * that is null, so the caller must handle an empty URL.
 */
@Composable
fun TvMatchBannerCompose(
    match: BannerMatch?,
    onWatchClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // Checked on every recomposition. TV layouts get a 220 dp card with 32 dp side padding; other
    // devices get 180 dp and 16 dp.
    val isTv = isTvDevice(context)

    // Padding comes before clip and background, so the spacing sits outside the rounded card. The
    // border is applied last, so it is drawn over the gradient with the same 16 dp shape.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(if (isTv) 220.dp else 180.dp)
            .padding(horizontal = if (isTv) 32.dp else 16.dp, vertical = 8.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(
                Brush.horizontalGradient(
                    colors = listOf(Color(0xFF120C1F), Color(0xFF251A3C), Color(0xFF120C1F))
                )
            )
            .border(1.dp, Color(0xFF2C2C2C), RoundedCornerShape(16.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The shimmer fills the same fixed-height card, so the layout keeps its size when the
        // match arrives.
        if (match == null) {
            BannerShimmer()
        } else {
            // SpaceBetween pins the league row to the top, the last child to the bottom and the
            // matchup row between them. This depends on there being three children; see the Spacer
            // branch.
            Column(
                modifier = Modifier.fillMaxSize().padding(horizontal = 20.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // Top Row: League info
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the league name all the width the badge does not use, so a
                    // long name is ellipsized instead of pushing the badge out.
                    Row(
                        modifier = Modifier.weight(1f),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        if (match.leagueLogo.isNullOrBlank().not()) {
                            AsyncImage(
                                model = match.leagueLogo,
                                contentDescription = null,
                                modifier = Modifier.size(if (isTv) 28.dp else 20.dp)
                            )
                        }
                        // A null league name becomes an empty Text, which keeps the row height
                        // stable.
                        Text(
                            text = match.leagueName ?: "",
                            color = Color(0xFFFFD700),
                            fontSize = if (isTv) 16.sp else 12.sp,
                            fontWeight = FontWeight.SemiBold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // Only LIVE and FINISHED get a badge; other statuses leave the right side of
                    // the row empty.
                    when (match.statusEnum) {
                        BannerMatchStatus.LIVE -> LiveBadge(isTv)
                        BannerMatchStatus.FINISHED -> FinishedBadge(isTv)
                        else -> {}
                    }
                }

                // Middle Row: Matchup Layout
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceEvenly,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Home Team
                    TeamColumn(
                        name = match.homeTeamName,
                        logo = match.homeLogo,
                        isTv = isTv,
                        align = Alignment.End,
                        modifier = Modifier.weight(1f)
                    )

                    // Score/Status
                    ScoreCenter(match = match, isTv = isTv)

                    // Away Team
                    TeamColumn(
                        name = match.awayTeamName,
                        logo = match.awayLogo,
                        isTv = isTv,
                        align = Alignment.Start,
                        modifier = Modifier.weight(1f)
                    )
                }

                // Watch button
                if (match.statusEnum != BannerMatchStatus.FINISHED) {
                    // The focus flag is remembered only inside this branch. If the match becomes
                    // FINISHED, it is dropped and starts false again if the button returns. Focus
                    // scales the button from 1.0 to 1.06 over 150 ms for D-pad navigation.
                    var isFocused by remember { mutableStateOf(false) }
                    val scale by animateFloatAsState(
                        targetValue = if (isFocused) 1.06f else 1.0f,
                        animationSpec = tween(150),
                        label = "WatchBtnScale"
                    )
                    // onFocusChanged on the button's modifier updates isFocused, which drives both
                    // the scale and the border. When unfocused, the border is 0 dp and
                    // transparent, so it takes no visible space.
                    Button(
                        onClick = { onWatchClick(match.streamUrl ?: "") },
                        modifier = Modifier
                            .align(Alignment.Start)
                            .scale(scale)
                            .onFocusChanged { isFocused = it.isFocused }
                            .border(if (isFocused) 2.dp else 0.dp, if (isFocused) Color.White else Color.Transparent, RoundedCornerShape(8.dp)),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = GalbetroTheme.colors.accent
                        ),
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp)
                    ) {
                        // LIVE gets one label. Every other status that reaches here (anything not
                        // FINISHED) gets the other label.
                        Text(
                            text = if (match.statusEnum == BannerMatchStatus.LIVE) "▶ شاهد البث الآن" else "📺 شاهد المباراة",
                            color = Color.White,
                            fontSize = if (isTv) 15.sp else 12.sp,
                            fontWeight = FontWeight.Bold
                        )
                    }
                } else {
                    // Keeps the column at three children for finished matches. Without it,
                    // SpaceBetween would push the matchup row to the bottom edge.
                    Spacer(Modifier.height(1.dp))
                }
            }
        }
    }
}
