/*
 * Draws one channel of a lazy horizontal row: the caller creates the object with the channel list
 * and click handler, then invokes it with an item index to get a 150 dp wide card.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galbetro.tvmega.data.model.Channel

internal class HorizontalChannelItemContent(
    private val items: List<Channel>,
    private val onChannelClick: (Channel) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // The index must fall within items, since plain indexing throws when it is out of range.
        val channel = items[index]
        Box(
            modifier = Modifier
                .width(150.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            ChannelCard(channel = channel, onClick = { onChannelClick(channel) })
        }
    }
}
