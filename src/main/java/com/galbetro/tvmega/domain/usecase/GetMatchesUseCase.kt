/*
 * Builds league sections from the repository's active matches: they are grouped by league name,
 * sorted within each group, and the sections are ordered by their lowest sort order.
 */
package com.galbetro.tvmega.domain.usecase

import com.galbetro.tvmega.domain.model.LeagueSection
import com.galbetro.tvmega.domain.repository.MatchesRepository
import javax.inject.Inject

class GetMatchesUseCase @Inject constructor(
    private val repository: MatchesRepository
) {
    suspend operator fun invoke(): List<LeagueSection> {
        val allMatches = repository.getActiveMatches()

        // Matches without a league share one fallback group, and each section's logo comes from
        // its first match. Kickoff time breaks sortOrder ties, with missing times sorting first.
        return allMatches
            .groupBy { it.leagueName ?: "مباريات أخرى" }
            .map { (leagueName, matchList) ->
                LeagueSection(
                    leagueName = leagueName,
                    leagueLogo = matchList.firstOrNull()?.leagueLogo,
                    matches = matchList.sortedWith(
                        compareBy({ it.sortOrder }, { it.kickoffTime ?: "" })
                    )
                )
            }
            // Sections are ordered by the lowest sort order among their matches
            .sortedBy { section ->
                section.matches.minOfOrNull { it.sortOrder } ?: Int.MAX_VALUE
            }
    }
}
