/*
 * Turns a per-item content-type function into an index-based one that looks each channel item up
 * in items.
 */
package com.galbetro.tvmega.presentation.home

internal fun <T> HorizontalChannelItemsContentType(contentType: (T) -> Any?, items: List<T>): (Int) -> Any? =
    { index -> contentType(items[index]) }
