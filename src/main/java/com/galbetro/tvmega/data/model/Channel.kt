/*
 * Holds one channel record decoded with kotlinx.serialization, where the keys id, channel_name and
 * m3u_url must be present.
 */
package com.galbetro.tvmega.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent optional keys fall back to null, and the JSON key m3u_url fills streamUrl.
 */
@Serializable
data class Channel(
    val id: Int,
    @SerialName("category_id") val categoryId: Int? = null,
    @SerialName("channel_name") val channelName: String,
    @SerialName("logo_url") val logoUrl: String? = null,
    @SerialName("m3u_url") val streamUrl: String,
    @SerialName("created_at") val createdAt: String? = null
)
