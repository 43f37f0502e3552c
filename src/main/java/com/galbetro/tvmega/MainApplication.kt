package com.galbetro.tvmega

import android.app.Application
import com.galbetro.tvmega.ads.AppOpenAdManager
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication() {
    companion object {
        // The splash screen asks it for the app-open ad before going to Home.
        val appOpenAdManager = AppOpenAdManager()
    }
}
