package com.galbetro.tvmega.data

import com.galbetro.tvmega.data.model.AdSetting
import com.galbetro.tvmega.data.model.BannerMatchDto
import com.galbetro.tvmega.data.model.Category
import com.galbetro.tvmega.data.model.Channel
import com.galbetro.tvmega.data.remote.MatchesRemoteDataSource
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import javax.inject.Inject

/**
 * Reads the home screen's data from Supabase, one table per call. Failures reach the caller.
 */
class MainRepository @Inject constructor(
    private val supabaseClient: SupabaseClient
) {
    suspend fun getCategories(): List<Category> =
        supabaseClient.postgrest.from("categories").select().decodeList<Category>()

    suspend fun getChannels(): List<Channel> =
        supabaseClient.postgrest.from("channels").select().decodeList<Channel>()

    suspend fun getAdSettings(): List<AdSetting> =
        supabaseClient.postgrest.from("ad_settings").select().decodeList<AdSetting>()

    // The active rows of table banner in sort order, read as the matches screen reads them.
    suspend fun getBannerMatches(): List<BannerMatchDto> =
        MatchesRemoteDataSource(supabaseClient).fetchActiveMatches()
}
