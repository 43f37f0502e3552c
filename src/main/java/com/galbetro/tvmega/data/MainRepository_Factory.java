/*
 * Supplies MainRepository objects to Dagger: get() pulls a SupabaseClient from the held provider
 * and passes it to the constructor through newInstance.
 */
package com.galbetro.tvmega.data;

import dagger.internal.Factory;

import io.github.jan.supabase.SupabaseClient;

import javax.inject.Provider;

public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<SupabaseClient> supabaseClientProvider;

  public MainRepository_Factory(Provider<SupabaseClient> supabaseClientProvider) {
    this.supabaseClientProvider = supabaseClientProvider;
  }

  @Override
  public MainRepository get() {
    // Nothing is cached here, so every get() builds a new repository; whether those repositories
    // share a client depends on the provider.
    return newInstance(supabaseClientProvider.get());
  }

  public static MainRepository_Factory create(Provider<SupabaseClient> supabaseClientProvider) {
    return new MainRepository_Factory(supabaseClientProvider);
  }

  public static MainRepository newInstance(SupabaseClient supabaseClient) {
    return new MainRepository(supabaseClient);
  }
}
