/*
 * Holds one platform's ad on/off flag; JSON key is_enabled fills isEnabled.
 */
package com.galbetro.tvmega.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AdSetting(
    val id: Int,
    val platform: String,
    @SerialName("is_enabled") val isEnabled: Boolean
)
