/*
 * Converts banner match transfer objects into domain BannerMatch values, either singly or as a
 * whole list.
 */
package com.galbetro.tvmega.data.model

import com.galbetro.tvmega.domain.model.BannerMatch

/**
 * Copies each listed field across by name unchanged, applying no defaults, checks or conversions.
 */
fun BannerMatchDto.toDomain(): BannerMatch {
    return BannerMatch(
        homeTeam = this.homeTeam,
        awayTeam = this.awayTeam,
        homeLogo = this.homeLogo,
        awayLogo = this.awayLogo,
        homeScore = this.homeScore,
        awayScore = this.awayScore,
        leagueName = this.leagueName,
        leagueLogo = this.leagueLogo,
        status = this.status,
        currentMinute = this.currentMinute,
        matchTime = this.matchTime,
        streamUrl = this.streamUrl,
        id = this.id,
        channelId = this.channelId,
        sortOrder = this.sortOrder
    )
}

/**
 * Keeps input order and size; an empty list yields an empty list.
 */
fun List<BannerMatchDto>.toDomain(): List<BannerMatch> = this.map { it.toDomain() }
