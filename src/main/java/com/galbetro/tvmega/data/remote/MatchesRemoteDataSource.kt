/*
 * Fetches the active rows of the banner table through the injected Supabase Postgrest client and
 * decodes each into BannerMatchDto, in one suspend call with no paging or caching.
 */
package com.galbetro.tvmega.data.remote

import com.galbetro.tvmega.data.model.BannerMatchDto
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Order
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MatchesRemoteDataSource @Inject constructor(
    private val supabaseClient: SupabaseClient
) {
    // المباريات النشطة من جدول banner مرتبة حسب sort_order ثم match_time
    suspend fun fetchActiveMatches(): List<BannerMatchDto> {
        return supabaseClient.postgrest
            .from("banner")
            .select {
                filter { eq("is_active", true) }
                order("sort_order", Order.ASCENDING)
                // Applied after sort_order, so it only breaks ties between rows that share a
                // sort_order value.
                order("match_time", Order.ASCENDING)
            }
            .decodeList<BannerMatchDto>()
    }
}
