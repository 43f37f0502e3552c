/*
 * Serializable category record pairing a numeric id with a name.
 */
package com.galbetro.tvmega.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Category(
    val id: Int,
    val name: String
)
