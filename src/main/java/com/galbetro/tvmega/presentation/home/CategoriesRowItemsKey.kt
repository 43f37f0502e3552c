/*
 * Turns a per-item key function into an index-based one that looks each item up in items.
 */
package com.galbetro.tvmega.presentation.home

internal fun <T> CategoriesRowItemsKey(key: (T) -> Any, items: List<T>): (Int) -> Any =
    { index -> key(items[index]) }
