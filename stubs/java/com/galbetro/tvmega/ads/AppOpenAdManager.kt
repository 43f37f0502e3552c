// Stand-in for the app-open ad service, which is not rebuilt here: it never has an ad, so it
// hands straight back to the caller.
package com.galbetro.tvmega.ads

import android.app.Activity

class AppOpenAdManager {
    fun showAdIfAvailable(activity: Activity, onComplete: () -> Unit) {
        onComplete()
    }
}
