package com.galbetro.tvmega.presentation.home

/**
 * Always yields null, so no item gets an explicit key from this default.
 */
internal val HorizontalChannelItemsKeyDefault: (Any) -> Any? = { null }
