/*
 * Closed set of playback failure kinds; retry progress and unknown messages carry data, the others
 * are singletons.
 */
package com.galbetro.tvmega.domain.model

sealed class PlayerError {
    object NetworkError : PlayerError()
    object DecoderError : PlayerError()
    object StreamUnavailable : PlayerError()
    data class Retrying(val attempt: Int, val maxAttempts: Int) : PlayerError()
    data class Unknown(val message: String?) : PlayerError()
}
