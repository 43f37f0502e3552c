/*
 * Exposes PlayerModule's provideLoadControl to Dagger through one shared factory object, since no
 * dependencies are needed; every get() calls the module again and rejects a null result.
 */
package com.galbetro.tvmega.di;

import androidx.media3.exoplayer.DefaultLoadControl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlayerModule_ProvideLoadControlFactory implements Factory<DefaultLoadControl> {
  @Override
  public DefaultLoadControl get() {
    return provideLoadControl();
  }

  public static PlayerModule_ProvideLoadControlFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultLoadControl provideLoadControl() {
    return Preconditions.checkNotNullFromProvides(PlayerModule.INSTANCE.provideLoadControl());
  }

  /**
   * Initialized only when create() first reads INSTANCE, and the JVM runs that once.
   */
  private static final class InstanceHolder {
    private static final PlayerModule_ProvideLoadControlFactory INSTANCE = new PlayerModule_ProvideLoadControlFactory();
  }
}
