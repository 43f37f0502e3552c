/*
 * Contract for loading the currently active matches through a suspending call.
 */
package com.galbetro.tvmega.domain.repository

import com.galbetro.tvmega.domain.model.BannerMatch

interface MatchesRepository {
    suspend fun getActiveMatches(): List<BannerMatch>
}
