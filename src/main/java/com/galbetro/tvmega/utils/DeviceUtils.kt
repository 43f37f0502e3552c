package com.galbetro.tvmega.utils

import android.content.Context
import android.content.res.Configuration

/**
 * True when the device runs in television UI mode (Android TV, Google TV).
 */
fun isTvDevice(context: Context): Boolean =
    (context.resources.configuration.uiMode and Configuration.UI_MODE_TYPE_MASK) ==
        Configuration.UI_MODE_TYPE_TELEVISION
