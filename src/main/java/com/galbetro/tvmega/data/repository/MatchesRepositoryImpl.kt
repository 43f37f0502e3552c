package com.galbetro.tvmega.data.repository

import com.galbetro.tvmega.data.model.toDomain
import com.galbetro.tvmega.data.remote.MatchesRemoteDataSource
import com.galbetro.tvmega.domain.model.BannerMatch
import com.galbetro.tvmega.domain.repository.MatchesRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MatchesRepositoryImpl @Inject constructor(
    private val remoteDataSource: MatchesRemoteDataSource
) : MatchesRepository {

    override suspend fun getActiveMatches(): List<BannerMatch> {
        // Errors from the remote fetch reach the caller uncaught.
        return remoteDataSource.fetchActiveMatches().toDomain()
    }
}
