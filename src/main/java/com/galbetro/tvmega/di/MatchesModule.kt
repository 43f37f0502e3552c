package com.galbetro.tvmega.di

import com.galbetro.tvmega.data.remote.MatchesRemoteDataSource
import com.galbetro.tvmega.data.repository.MatchesRepositoryImpl
import com.galbetro.tvmega.domain.repository.MatchesRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import javax.inject.Singleton

/**
 * MatchesModule
 *
 * يُحقن هنا:
 *   - [MatchesRemoteDataSource] → يحتاج SupabaseClient (من AppModule)
 *   - [MatchesRepository]        → يحتاج MatchesRemoteDataSource
 *
 * Dependency chain:
 *   AppModule (SupabaseClient) → MatchesModule (RemoteDataSource + Repository)
 *
 * الفصل عن AppModule:
 *   • AppModule = إعداد Supabase client (infrastructure)
 *   • MatchesModule = إعداد feature Matches
 *   • مبدأ SRP (Single Responsibility Principle) في طبقة الـ DI
 */
@Module
@InstallIn(SingletonComponent::class)
object MatchesModule {

    // ─────────────────────────────────────────────────────────────────────────
    // DATA SOURCE LAYER
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * RemoteDataSource — يقرأ من Supabase مباشرة.
     * يستقبل SupabaseClient المُهيَّأ في AppModule.
     */
    @Provides
    @Singleton
    fun provideMatchesRemoteDataSource(
        supabaseClient: SupabaseClient
    ): MatchesRemoteDataSource = MatchesRemoteDataSource(
        supabaseClient = supabaseClient
    )

    // ─────────────────────────────────────────────────────────────────────────
    // REPOSITORY LAYER
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Repository — يقرأ عبر RemoteDataSource.
     * يُحقن كـ MatchesRepository (interface) لفصل Domain عن Data.
     *
     * Clean Architecture phase:
     *   Repository (interface) = Domain Layer
     *   RepositoryImpl         = Data Layer    ← هنا
     */
    @Provides
    @Singleton
    fun provideMatchesRepository(
        remoteDataSource: MatchesRemoteDataSource
    ): MatchesRepository = MatchesRepositoryImpl(
        remoteDataSource = remoteDataSource
    )
}
