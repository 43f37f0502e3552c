/*
 * Turns a per-item key function into an index-based one that looks each channel item up in items.
 */
package com.galbetro.tvmega.presentation.home

internal fun <T> HorizontalChannelItemsKey(key: (T) -> Any, items: List<T>): (Int) -> Any =
    { index -> key(items[index]) }
