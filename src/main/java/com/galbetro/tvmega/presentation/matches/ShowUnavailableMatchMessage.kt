/*
 * Suspends until the fixed unavailable-match snackbar is dismissed or times out.
 */
package com.galbetro.tvmega.presentation.matches

import androidx.compose.material3.SnackbarHostState

internal suspend fun showUnavailableMatchMessage(
    snackbarHostState: SnackbarHostState,
) {
    snackbarHostState.showSnackbar("البث غير متاح لهذه المباراة")
}
