/*
 * Produces the DefaultMediaSourceFactory by giving PlayerModule's provideMediaSourceFactory an
 * Android Context and a DefaultHttpDataSource.Factory, both resolved from stored providers when
 * get() runs. The module result is null-checked before being returned. Its output type is one of
 * the inputs PlayerModule_ProvideExoPlayerFactory takes, and its HTTP input type is what
 * PlayerModule_ProvideHttpDataSourceFactoryFactory returns.
 */
package com.galbetro.tvmega.di;

import android.content.Context;

import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PlayerModule_ProvideMediaSourceFactoryFactory implements Factory<DefaultMediaSourceFactory> {
  private final Provider<Context> contextProvider;

  private final Provider<DefaultHttpDataSource.Factory> httpDataSourceFactoryProvider;

  public PlayerModule_ProvideMediaSourceFactoryFactory(Provider<Context> contextProvider,
      Provider<DefaultHttpDataSource.Factory> httpDataSourceFactoryProvider) {
    this.contextProvider = contextProvider;
    this.httpDataSourceFactoryProvider = httpDataSourceFactoryProvider;
  }

  @Override
  public DefaultMediaSourceFactory get() {
    // Context is resolved before the HTTP data source factory, following Java's left-to-right
    // argument evaluation.
    return provideMediaSourceFactory(contextProvider.get(), httpDataSourceFactoryProvider.get());
  }

  public static PlayerModule_ProvideMediaSourceFactoryFactory create(
      Provider<Context> contextProvider,
      Provider<DefaultHttpDataSource.Factory> httpDataSourceFactoryProvider) {
    return new PlayerModule_ProvideMediaSourceFactoryFactory(contextProvider, httpDataSourceFactoryProvider);
  }

  public static DefaultMediaSourceFactory provideMediaSourceFactory(Context context,
      DefaultHttpDataSource.Factory httpDataSourceFactory) {
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideMediaSourceFactory(context, httpDataSourceFactory));
  }
}
