/*
 * Exposes PlayerModule's provideHttpDataSourceFactory to Dagger; having no inputs, it keeps one
 * shared factory object, and each get() asks the module for a DefaultHttpDataSource.Factory and
 * rejects null.
 */
package com.galbetro.tvmega.di;

import androidx.media3.datasource.DefaultHttpDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvideHttpDataSourceFactoryFactory implements Factory<DefaultHttpDataSource.Factory> {
  @Override
  public DefaultHttpDataSource.Factory get() {
    return provideHttpDataSourceFactory();
  }

  public static PlayerModule_ProvideHttpDataSourceFactoryFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultHttpDataSource.Factory provideHttpDataSourceFactory() {
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideHttpDataSourceFactory());
  }

  /**
   * Holder class delays creating the shared instance until create() first reads it, relying on
   * class initialization, which the JVM runs once.
   */
  private static final class InstanceHolder {
    private static final PlayerModule_ProvideHttpDataSourceFactoryFactory INSTANCE = new PlayerModule_ProvideHttpDataSourceFactoryFactory();
  }
}
