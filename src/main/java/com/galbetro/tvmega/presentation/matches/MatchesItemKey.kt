/*
 * Maps a list index to an item key by applying the key function to that section.
 */
package com.galbetro.tvmega.presentation.matches

import com.galbetro.tvmega.domain.model.LeagueSection

internal class MatchesItemKey(
    private val key: (LeagueSection) -> Any,
    private val items: List<LeagueSection>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
