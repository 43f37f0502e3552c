package com.galbetro.tvmega.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One row of table banner, with its snake_case column names.
 */
@Serializable
data class BannerMatchDto(
    val id: String = "",
    @SerialName("home_team") val homeTeam: String,
    @SerialName("away_team") val awayTeam: String,
    @SerialName("home_logo") val homeLogo: String? = null,
    @SerialName("away_logo") val awayLogo: String? = null,
    @SerialName("home_score") val homeScore: Int? = null,
    @SerialName("away_score") val awayScore: Int? = null,
    @SerialName("league_name") val leagueName: String? = null,
    @SerialName("league_logo") val leagueLogo: String? = null,
    val status: String,
    @SerialName("current_minute") val currentMinute: Int? = null,
    @SerialName("match_time") val matchTime: String? = null,
    @SerialName("stream_url") val streamUrl: String? = null,
    @SerialName("channel_id") val channelId: Int? = null,
    @SerialName("sort_order") val sortOrder: Int = 0
)
