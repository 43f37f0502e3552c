package com.galbetro.tvmega.presentation.matches

import com.galbetro.tvmega.domain.model.LeagueSection

/**
 * Key selector that returns null for every section, so any caller using it leaves item keys unset.
 */
internal object MatchesDefaultItemKey : (LeagueSection) -> Any? {
    override fun invoke(item: LeagueSection): Any? = null
}
