/*
 * Produces the DefaultTrackSelector by resolving an Android Context from the stored provider and
 * passing it to PlayerModule's provideTrackSelector, whose result is checked for null.
 */
package com.galbetro.tvmega.di;

import android.content.Context;

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideTrackSelectorFactory implements Factory<DefaultTrackSelector> {
  private final Provider<Context> contextProvider;

  public PlayerModule_ProvideTrackSelectorFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DefaultTrackSelector get() {
    return provideTrackSelector(contextProvider.get());
  }

  public static PlayerModule_ProvideTrackSelectorFactory create(Provider<Context> contextProvider) {
    return new PlayerModule_ProvideTrackSelectorFactory(contextProvider);
  }

  public static DefaultTrackSelector provideTrackSelector(Context context) {
    // Any selector configuration happens inside the module method; this path only forwards the
    // Context, and the same call serves both get() and direct callers.
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideTrackSelector(context));
  }
}
