/*
 * Builds the ExoPlayer by handing the PlayerModule singleton four dependencies: an Android
 * Context, a DefaultTrackSelector, a DefaultLoadControl and a DefaultMediaSourceFactory, each held
 * as a Provider. get() resolves all four at call time and passes them to provideExoPlayer, whose
 * result must be non-null. The input types match what the sibling PlayerModule factories in this
 * package produce, so those factories can be chained to supply them.
 */
package com.galbetro.tvmega.di;

import android.content.Context;

import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideExoPlayerFactory implements Factory<ExoPlayer> {
  private final Provider<Context> contextProvider;

  private final Provider<DefaultTrackSelector> trackSelectorProvider;

  private final Provider<DefaultLoadControl> loadControlProvider;

  private final Provider<DefaultMediaSourceFactory> mediaSourceFactoryProvider;

  public PlayerModule_ProvideExoPlayerFactory(Provider<Context> contextProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider,
      Provider<DefaultLoadControl> loadControlProvider,
      Provider<DefaultMediaSourceFactory> mediaSourceFactoryProvider) {
    this.contextProvider = contextProvider;
    this.trackSelectorProvider = trackSelectorProvider;
    this.loadControlProvider = loadControlProvider;
    this.mediaSourceFactoryProvider = mediaSourceFactoryProvider;
  }

  @Override
  public ExoPlayer get() {
    // Providers are resolved left to right in argument order; an unscoped provider yields a fresh
    // track selector, load control or media source factory for each player.
    return provideExoPlayer(contextProvider.get(), trackSelectorProvider.get(), loadControlProvider.get(), mediaSourceFactoryProvider.get());
  }

  public static PlayerModule_ProvideExoPlayerFactory create(Provider<Context> contextProvider,
      Provider<DefaultTrackSelector> trackSelectorProvider,
      Provider<DefaultLoadControl> loadControlProvider,
      Provider<DefaultMediaSourceFactory> mediaSourceFactoryProvider) {
    return new PlayerModule_ProvideExoPlayerFactory(contextProvider, trackSelectorProvider, loadControlProvider, mediaSourceFactoryProvider);
  }

  public static ExoPlayer provideExoPlayer(Context context, DefaultTrackSelector trackSelector,
      DefaultLoadControl loadControl, DefaultMediaSourceFactory mediaSourceFactory) {
    // The four arguments go in the order the module method declares; a null player from the module
    // throws here rather than failing later during playback setup.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideExoPlayer(context, trackSelector, loadControl, mediaSourceFactory));
  }
}
