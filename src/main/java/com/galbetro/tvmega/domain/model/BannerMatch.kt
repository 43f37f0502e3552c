/*
 * Holds one match's teams, scores, league, timing and stream link for banner display, plus alias
 * getters and a typed view of the status text.
 */
package com.galbetro.tvmega.domain.model

data class BannerMatch(
    val homeTeam: String,
    val awayTeam: String,
    val homeLogo: String?,
    val awayLogo: String?,
    val homeScore: Int?,
    val awayScore: Int?,
    val leagueName: String?,
    val status: String,
    val matchTime: String?,
    val currentMinute: Int?,
    val streamUrl: String?,
    // Additional optional fields
    val id: String = "",
    val leagueLogo: String? = null,
    val channelId: Int? = null,
    val sortOrder: Int = 0
) {
    // Convenience accessors
    val homeTeamName get() = homeTeam
    val awayTeamName get() = awayTeam
    val minute get() = currentMinute
    val kickoffTime get() = matchTime
    /**
     * Case is ignored, so "LIVE" or "Live" give LIVE; any other text, empty included, falls back
     * to UPCOMING.
     */
    val statusEnum: BannerMatchStatus get() = when (status.lowercase()) {
        "live"     -> BannerMatchStatus.LIVE
        "finished" -> BannerMatchStatus.FINISHED
        else       -> BannerMatchStatus.UPCOMING
    }
}
