/*
 * Supplies MatchesRepositoryImpl objects to Dagger, wrapping a MatchesRemoteDataSource taken from
 * the held provider; get() resolves the source and passes it through newInstance to the
 * constructor.
 */
package com.galbetro.tvmega.data.repository;

import com.galbetro.tvmega.data.remote.MatchesRemoteDataSource;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MatchesRepositoryImpl_Factory implements Factory<MatchesRepositoryImpl> {
  private final Provider<MatchesRemoteDataSource> remoteDataSourceProvider;

  public MatchesRepositoryImpl_Factory(
      Provider<MatchesRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public MatchesRepositoryImpl get() {
    return newInstance(remoteDataSourceProvider.get());
  }

  public static MatchesRepositoryImpl_Factory create(
      Provider<MatchesRemoteDataSource> remoteDataSourceProvider) {
    return new MatchesRepositoryImpl_Factory(remoteDataSourceProvider);
  }

  /**
   * Builds directly from a data source the caller already holds, skipping the provider; get()
   * takes this same path once it has resolved one.
   */
  public static MatchesRepositoryImpl newInstance(MatchesRemoteDataSource remoteDataSource) {
    return new MatchesRepositoryImpl(remoteDataSource);
  }
}
