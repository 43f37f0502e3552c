package com.galbetro.tvmega.di

import android.content.Context
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * PlayerModule
 * =============
 * Hilt Module الخاص بإعداد مكوّنات ExoPlayer (Media3).
 *
 * المحتوى ضمن هذا الـ Module:
 *   1. [DefaultTrackSelector]      — يُهيَّأ مع اللغة العربية كأولوية
 *   2. [DefaultLoadControl]        — أحجام الـ Buffer
 *   3. [DefaultHttpDataSource.Factory] — User-Agent + سماحية redirect
 *   4. [ExoPlayer]                 — Main player instance (injectable)
 *
 * الـ SingletonComponent scope يعني:
 *   - نفس الـ ExoPlayer instance يُعاد استخدامه في كل التطبيق
 *
 * Dependency Graph:
 * ─────────────────
 * Context (Hilt injected) ──→ DefaultTrackSelector
 *                           ──→ ExoPlayer
 * DefaultHttpDataSource.Factory ──→ ExoPlayer (via MediaSourceFactory)
 * DefaultLoadControl ──→ ExoPlayer.setLoadControl()
 */
@Module
@InstallIn(SingletonComponent::class)
object PlayerModule {

    // =========================================================================
    // HTTP DATA SOURCE FACTORY
    // =========================================================================

    /**
     * [DefaultHttpDataSource.Factory] يُوفَّر مستقلاً لقابلية إعادة استخدامه
     * بدلاً من بناء instance جديد.
     *
     *  - User-Agent: يعرّف التطبيق للخادم
     *  - allowCrossProtocolRedirects: يسمح بـ HTTP -> HTTPS redirect المتطلب
     *    للعديد من IPTV CDN
     *  - connectTimeoutMs / readTimeoutMs: timeout صارم لتجنب التعليق
     */
    @Provides
    @Singleton
    fun provideHttpDataSourceFactory(): DefaultHttpDataSource.Factory {
        // Both timeouts are 15 000 ms, so a connect or read that stalls surfaces as a load error
        // after about 15 s instead of hanging playback.
        return DefaultHttpDataSource.Factory()
            .setUserAgent("GALBETRO-TV/2.0.0 (Android TV)")
            .setConnectTimeoutMs(15_000)
            .setReadTimeoutMs(15_000)
            // HLS master playlist often redirects from HTTP to HTTPS segments
            .setAllowCrossProtocolRedirects(true)
    }

    // =========================================================================
    // LOAD CONTROL (BUFFER SIZING)
    // =========================================================================

    /**
     * [DefaultLoadControl] configured for live streaming:
     *
     * - Min buffer: 15s  → reduces rebuffering on short network hiccups
     * - Max buffer: 60s  → caps memory use
     * - Buffer for playback:           2.5s → fast start (< 3s)
     * - Buffer for rebuffer:           5.0s → fast recovery after stall
     * - PrioritizeTimeOverSizeThresholds: true → time-based flush (live-friendly)
     */
    @Provides
    @Singleton
    fun provideLoadControl(): DefaultLoadControl {
        // The arguments are min buffer 15 s, max buffer 60 s, buffer before starting playback 2.5
        // s, and buffer before resuming after a stall 5 s. The builder requires both playback
        // values to be no larger than the min, and the min to be no larger than the max, otherwise
        // build() throws. With these numbers, 2.5 s ≤ 15 s, 5 s ≤ 15 s and 15 s ≤ 60 s.
        return DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                15_000,
                60_000,
                2_500,
                5_000,
            )
            // Time-based buffering (live streams flush chunks by time, not size)
            .setPrioritizeTimeOverSizeThresholds(true)
            .build()
    }

    // =========================================================================
    // MEDIA SOURCE FACTORY
    // =========================================================================

    /**
     * [DefaultMediaSourceFactory] wires up the HTTP data source factory above.
     *
     * [liveTargetOffsetMs] = 5,000ms → player maintains 5s behind the live edge.
     */
    @Provides
    @Singleton
    fun provideMediaSourceFactory(
        @ApplicationContext context: Context,
        httpDataSourceFactory: DefaultHttpDataSource.Factory
    ): DefaultMediaSourceFactory {
        // The singleton HTTP factory is passed in here, so every media source shares the same
        // User-Agent, timeouts and redirect rule. The 5 000 ms offset is only a target for live
        // streams and has no effect on on-demand content.
        return DefaultMediaSourceFactory(context)
            .setDataSourceFactory(httpDataSourceFactory)
            // 5 seconds behind live edge
            .setLiveTargetOffsetMs(5_000L)
    }

    // =========================================================================
    // TRACK SELECTOR — ARABIC AUDIO PRIORITY
    // =========================================================================

    /**
     * [DefaultTrackSelector] prefer Arabic audio + subtitles by default.
     *
     * If Arabic is unavailable, falls back to default audio track (no crash).
     */
    @Provides
    @Singleton
    fun provideTrackSelector(@ApplicationContext context: Context): DefaultTrackSelector {
        return DefaultTrackSelector(context).apply {
            // setParameters replaces the whole parameter set. Starting from buildUponParameters
            // keeps every other default intact. The "ar" preferences only rank tracks: when no
            // Arabic track exists, the selector keeps its normal choice. Mixed-MIME adaptiveness
            // lets adaptive playback switch between video tracks of different codecs.
            setParameters(
                buildUponParameters()
                    // ── Arabic audio priority ──────────────────────────────────────
                    .setPreferredAudioLanguage("ar")
                    // ── Arabic subtitle priority ───────────────────────────────────
                    .setPreferredTextLanguage("ar")
                    .setAllowVideoMixedMimeTypeAdaptiveness(true)
            )
        }
    }

    // =========================================================================
    // EXOPLAYER — MAIN PLAYER INSTANCE
    // =========================================================================

    /**
     * Creates and configures the single [ExoPlayer] instance for the entire app.
     *
     * Scope: Singleton — only one player instance exists at any time.
     *
     * [handleAudioFocus] = true → ExoPlayer manages audio focus automatically.
     * [wakeMode] = WAKE_MODE_NETWORK → keeps Wi-Fi alive during IPTV streaming.
     */
    @Provides
    @Singleton
    fun provideExoPlayer(
        @ApplicationContext context: Context,
        trackSelector: DefaultTrackSelector,
        loadControl: DefaultLoadControl,
        mediaSourceFactory: DefaultMediaSourceFactory
    ): ExoPlayer {
        // Every injection point gets this one player instance. A release() call from any holder
        // leaves the player unusable for all of them, so only the owner of the app's lifetime
        // should release it. A builder can produce a player once; calling build() twice throws.
        return ExoPlayer.Builder(context)
            .setTrackSelector(trackSelector)
            .setLoadControl(loadControl)
            .setMediaSourceFactory(mediaSourceFactory)
            // ── Audio ─────────────────────────────────────────────────────────
            .setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(C.USAGE_MEDIA)
                    .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                    .build(),
                /* handleAudioFocus= */ true    // Auto-manages audio focus
            )
            .setHandleAudioBecomingNoisy(true)    // Pause when headphones disconnect
            // ── Playback ──────────────────────────────────────────────────────
            .setSeekBackIncrementMs(10_000L)      // ← / → : seek 10s (useful for VOD)
            .setSeekForwardIncrementMs(10_000L)
            // ── Wake lock ─────────────────────────────────────────────────────
            // WAKE_MODE_NETWORK: holds Wi-Fi + partial wake lock during playback
            .setWakeMode(C.WAKE_MODE_NETWORK)
            .build()
    }
}
