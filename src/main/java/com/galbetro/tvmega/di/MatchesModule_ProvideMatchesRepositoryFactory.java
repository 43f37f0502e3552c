/*
 * Routes MatchesRepository creation through the MatchesModule singleton, passing it a
 * MatchesRemoteDataSource resolved from the stored provider; the result is typed as the domain
 * interface, not a concrete class.
 */
package com.galbetro.tvmega.di;

import com.galbetro.tvmega.data.remote.MatchesRemoteDataSource;
import com.galbetro.tvmega.domain.repository.MatchesRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MatchesModule_ProvideMatchesRepositoryFactory implements Factory<MatchesRepository> {
  private final Provider<MatchesRemoteDataSource> remoteDataSourceProvider;

  public MatchesModule_ProvideMatchesRepositoryFactory(
      Provider<MatchesRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public MatchesRepository get() {
    return provideMatchesRepository(remoteDataSourceProvider.get());
  }

  public static MatchesModule_ProvideMatchesRepositoryFactory create(
      Provider<MatchesRemoteDataSource> remoteDataSourceProvider) {
    return new MatchesModule_ProvideMatchesRepositoryFactory(remoteDataSourceProvider);
  }

  public static MatchesRepository provideMatchesRepository(
      MatchesRemoteDataSource remoteDataSource) {
    // The module's result must be non-null; checkNotNullFromProvides throws a NullPointerException
    // otherwise, stopping a null repository at creation.
    return Preconditions.checkNotNullFromProvides(MatchesModule.INSTANCE.provideMatchesRepository(remoteDataSource));
  }
}
