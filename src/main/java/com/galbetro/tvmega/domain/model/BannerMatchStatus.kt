/*
 * Lists the three states a banner match's status text can map to.
 */
package com.galbetro.tvmega.domain.model

enum class BannerMatchStatus { LIVE, UPCOMING, FINISHED }
