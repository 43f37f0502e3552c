/*
 * Groups banner matches under one league name and an optional logo.
 */
package com.galbetro.tvmega.domain.model

data class LeagueSection(
    val leagueName: String,
    val leagueLogo: String?,
    val matches: List<BannerMatch>
)
