/*
 * Undoes the player's fullscreen window setup when a Compose DisposableEffect ends: dispose shows
 * the system bars again, releases the orientation lock and clears keep-screen-on, and a null
 * activity makes it do nothing.
 */
package com.galbetro.tvmega.presentation.player

import android.app.Activity
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat

/** Restores system bars, orientation and screen timeout when the player screen is disposed. */
internal class FullscreenRestoreEffect(private val activity: Activity?) : DisposableEffectResult { 

    override fun dispose(): Unit { 
        activity?.let { act ->
            val window = act.window
            WindowCompat.getInsetsController(window, window.decorView).show(WindowInsetsCompat.Type.systemBars())
            
            // UNSPECIFIED hands orientation back to the system instead of the orientation the
            // player forced.
            act.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
