/*
 * Delegates MainRepository creation to the AppModule singleton's provideMainRepository method,
 * feeding it a SupabaseClient resolved from the stored provider on every get().
 */
package com.galbetro.tvmega.di;

import com.galbetro.tvmega.data.MainRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.github.jan.supabase.SupabaseClient;

import javax.inject.Provider;

public final class AppModule_ProvideMainRepositoryFactory implements Factory<MainRepository> {
  private final Provider<SupabaseClient> supabaseClientProvider;

  public AppModule_ProvideMainRepositoryFactory(Provider<SupabaseClient> supabaseClientProvider) {
    this.supabaseClientProvider = supabaseClientProvider;
  }

  @Override
  public MainRepository get() {
    return provideMainRepository(supabaseClientProvider.get());
  }

  public static AppModule_ProvideMainRepositoryFactory create(
      Provider<SupabaseClient> supabaseClientProvider) {
    return new AppModule_ProvideMainRepositoryFactory(supabaseClientProvider);
  }

  public static MainRepository provideMainRepository(SupabaseClient supabaseClient) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // a null repository fails here instead of reaching an injection site.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideMainRepository(supabaseClient));
  }
}
