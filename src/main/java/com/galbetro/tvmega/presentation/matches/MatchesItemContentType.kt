/*
 * Maps a list index to a content type by applying the given function to that section.
 */
package com.galbetro.tvmega.presentation.matches

import com.galbetro.tvmega.domain.model.LeagueSection

internal class MatchesItemContentType(
    private val contentType: (LeagueSection) -> Any?,
    private val items: List<LeagueSection>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
