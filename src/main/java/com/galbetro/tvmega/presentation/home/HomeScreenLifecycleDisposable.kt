/*
 * Builds the cleanup result for a DisposableEffect. When the effect is disposed, it removes the
 * given observer from the owner's lifecycle.
 */
package com.galbetro.tvmega.presentation.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal fun HomeScreenLifecycleDisposable(
    lifecycleOwner: LifecycleOwner,
    observer: LifecycleEventObserver
): DisposableEffectResult = object : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
