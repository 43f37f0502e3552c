/*
 * Routes MatchesRemoteDataSource creation through the MatchesModule singleton: get() resolves a
 * SupabaseClient from the provider, calls the module's provideMatchesRemoteDataSource with it, and
 * rejects a null result.
 */
package com.galbetro.tvmega.di;

import com.galbetro.tvmega.data.remote.MatchesRemoteDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.github.jan.supabase.SupabaseClient;

import javax.inject.Provider;

public final class MatchesModule_ProvideMatchesRemoteDataSourceFactory implements Factory<MatchesRemoteDataSource> {
  private final Provider<SupabaseClient> supabaseClientProvider;

  public MatchesModule_ProvideMatchesRemoteDataSourceFactory(
      Provider<SupabaseClient> supabaseClientProvider) {
    this.supabaseClientProvider = supabaseClientProvider;
  }

  @Override
  public MatchesRemoteDataSource get() {
    // The client is looked up on each call and nothing is stored, so this factory adds no caching
    // of its own; any reuse comes from how the factory is scoped.
    return provideMatchesRemoteDataSource(supabaseClientProvider.get());
  }

  public static MatchesModule_ProvideMatchesRemoteDataSourceFactory create(
      Provider<SupabaseClient> supabaseClientProvider) {
    return new MatchesModule_ProvideMatchesRemoteDataSourceFactory(supabaseClientProvider);
  }

  public static MatchesRemoteDataSource provideMatchesRemoteDataSource(
      SupabaseClient supabaseClient) {
    return Preconditions.checkNotNullFromProvides(MatchesModule.INSTANCE.provideMatchesRemoteDataSource(supabaseClient));
  }
}
