package com.galbetro.tvmega.presentation.matches

import com.galbetro.tvmega.domain.model.LeagueSection

/**
 * Content-type selector that returns null for every section, so all sections share one content
 * type.
 */
internal object MatchesDefaultItemContentType : (LeagueSection) -> Any? {
    override fun invoke(item: LeagueSection): Any? = null
}
