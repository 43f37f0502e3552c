/*
 * Two home-screen building blocks: a filter chip for one category and a clickable card for one
 * channel. Both take their colours from GalbetroTheme and only report clicks through the passed
 * callback, so selection and navigation state stay with the caller.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.galbetro.tvmega.data.model.Channel
import com.galbetro.tvmega.ui.theme.GalbetroTheme

/**
 * One pill of the categories row; the selected one takes the accent colour.
 */
@Composable
fun CategoryPill(
    name: String,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The caller's modifier comes first and 4 dp of horizontal padding is appended after it. When
    // selected, the chip switches to the accent container and a white label; otherwise it uses the
    // elevated surface and primary text colours.
    FilterChip(
        selected = isSelected,
        onClick = onClick,
        label = { Text(name) },
        modifier = modifier.padding(horizontal = 4.dp),
        shape = RoundedCornerShape(20.dp),
        colors = FilterChipDefaults.filterChipColors(
            containerColor = GalbetroTheme.colors.surfaceElevated,
            labelColor = GalbetroTheme.colors.onSurfacePrimary,
            selectedContainerColor = GalbetroTheme.colors.accent,
            selectedLabelColor = Color.White
        )
    )
}

/**
 * A channel's logo above its name; a click opens it.
 */
@Composable
fun ChannelCard(channel: Channel, onClick: () -> Unit) {
    // Padding is applied before the border, so the border is drawn inside a 6 dp margin. It uses
    // the same 12 dp radius as the card shape so that it follows the rounded corners.
    Card(
        onClick = onClick,
        modifier = Modifier.padding(6.dp).border(1.dp, GalbetroTheme.colors.cardBorder, RoundedCornerShape(12.dp)),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = GalbetroTheme.colors.surfaceCard)
    ) {
        Column {
            // Fixed width and an 84 dp height with Crop make every logo fill the same box whatever
            // its aspect ratio, trimming the edges. The background colour shows behind it whenever
            // no image is drawn.
            AsyncImage(
                model = channel.logoUrl,
                contentDescription = channel.channelName,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().height(84.dp).background(GalbetroTheme.colors.surfaceHighest)
            )
            // One line with an ellipsis keeps a long channel name from making this card taller
            // than the others in the row.
            Text(
                channel.channelName,
                color = GalbetroTheme.colors.onSurfacePrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.padding(8.dp)
            )
        }
    }
}
