/*
 * Supplies MatchesRemoteDataSource objects to Dagger by fetching a SupabaseClient from the stored
 * provider on each get() and passing it to the constructor via newInstance.
 */
package com.galbetro.tvmega.data.remote;

import dagger.internal.Factory;

import io.github.jan.supabase.SupabaseClient;

import javax.inject.Provider;

public final class MatchesRemoteDataSource_Factory implements Factory<MatchesRemoteDataSource> {
  private final Provider<SupabaseClient> supabaseClientProvider;

  public MatchesRemoteDataSource_Factory(Provider<SupabaseClient> supabaseClientProvider) {
    this.supabaseClientProvider = supabaseClientProvider;
  }

  @Override
  public MatchesRemoteDataSource get() {
    // The client is fetched at get() time, not in the constructor, so building this factory never
    // resolves the client.
    return newInstance(supabaseClientProvider.get());
  }

  public static MatchesRemoteDataSource_Factory create(
      Provider<SupabaseClient> supabaseClientProvider) {
    return new MatchesRemoteDataSource_Factory(supabaseClientProvider);
  }

  public static MatchesRemoteDataSource newInstance(SupabaseClient supabaseClient) {
    return new MatchesRemoteDataSource(supabaseClient);
  }
}
