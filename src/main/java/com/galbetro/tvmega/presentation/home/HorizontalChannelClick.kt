/*
 * Binds one channel to its click handler as a no-argument callback that passes that channel on.
 */
package com.galbetro.tvmega.presentation.home

import com.galbetro.tvmega.data.model.Channel

private fun HorizontalChannelClick(onChannelClick: (Channel) -> Unit, channel: Channel): () -> Unit =
    { onChannelClick(channel) }
