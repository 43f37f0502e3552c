/*
 * Waits 300 ms, then asks the first item's requester for focus and drops any exception that
 * request throws.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusFirstItemAfterDelay(firstItemFocusRequester: FocusRequester) {
    delay(300L)
    try {
        // This call can throw while the requester is not yet attached to a composable.
        firstItemFocusRequester.requestFocus()
    } catch (e: Exception) {
        // Focus request failures are ignored.
    }
}
