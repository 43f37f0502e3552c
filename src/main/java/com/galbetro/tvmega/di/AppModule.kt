package com.galbetro.tvmega.di

import com.galbetro.tvmega.BuildConfig
import com.galbetro.tvmega.data.MainRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.postgrest.Postgrest
import io.github.jan.supabase.serializer.KotlinXSerializer
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * AppModule
 *
 * ما تقدمه هذه الـ Module:
 *   - [Json]              → مُهيَّأ لـ Supabase (ignoreUnknownKeys + coerceInputValues)
 *   - [SupabaseClient]    → مهيأ بـ Postgrest plugin + KotlinX Serializer
 *   - [MainRepository]    → يستقبل SupabaseClient
 *
 * Supabase Plugin Note:
 * ══════════════════════
 * Postgrest plugin يُضاف عبر:
 *   createSupabaseClient(url, key) {
 *       install(Postgrest)
 *   }
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    // Supabase project credentials
    // Defaults; the build's supabase.url and supabase.key settings reach BuildConfig and win.
    private const val SUPABASE_URL = "https://backend.example"
    private const val SUPABASE_KEY = "YOUR_SUPABASE_KEY"

    /**
     * Provides مُهيَّأ لاستقبال مخطط Supabase:
     *
     * • ignoreUnknownKeys = true  — الحقول الجديدة غير المعروفة تُتجاهل
     *   لا تكسر التطبيق الحالي عند حدوث schema migration
     *
     * • coerceInputValues = true  — القيم null أو غير الصالحة للحقول غير الاختيارية
     *   تُستبدل بالقيمة الافتراضية بدل اكسبشن
     *
     * • explicitNulls = false     — الحقول الاختيارية (nullable) لا تُرسل كـ "null"
     *
     * • isLenient = true          — يتسامح مع JSON غير صارم (أسماء بدون quotes إلخ)
     */
    @Provides
    @Singleton
    fun provideJson(): Json = Json {
        ignoreUnknownKeys  = true    // ← مستقبل-آمن: لا يكسر عند إضافة أعمدة جديدة
        // Coercion only falls back to a property's declared default. A null for a non-null
        // property with no default still fails decoding.
        coerceInputValues  = true    // ← null → القيمة الافتراضية
        explicitNulls      = false   // ← لا يرسل null صريحة في requests
        isLenient          = true    // ← رخصة JSON المرنة
        // Properties left at their default values are still written when a body is encoded, so
        // request payloads always carry every field.
        encodeDefaults     = true    // ← يرسل القيم الافتراضية
    }

    /**
     * SupabaseClient Builder Pattern
     * ================================
     *   createSupabaseClient(url, key) { install(Postgrest) } → SupabaseClient
     *
     * • Postgrest plugin: يُمكّن جميع عمليات PostgREST (SELECT, INSERT, etc.)
     * • KotlinXSerializer: بنفس إعدادات Json أعلاه
     *
     * Lifecycle:
     *   Singleton — client واحد للتطبيق كله
     */
    @Provides
    @Singleton
    fun provideSupabaseClient(): SupabaseClient {
        // The client is built once for the whole app. This URL and key are the only connection
        // settings, so every injected SupabaseClient talks to the same project.
        // BuildConfig carries the build's settings; where they are blank the constants above
        // stand.
        return createSupabaseClient(
            BuildConfig.SUPABASE_URL.ifBlank { SUPABASE_URL },
            BuildConfig.SUPABASE_KEY.ifBlank { SUPABASE_KEY }
        ) {
            // Install Postgrest plugin
            install(Postgrest)

            // تحديد Serializer مخصوص بنفس إعدادات Json أعلاه
            defaultSerializer = KotlinXSerializer(provideJson())
        }
    }

    /**
     * MainRepository
     * ===============================================
     * يستقبل SupabaseClient المُهيَّأ من أعلاه.
     */
    @Provides
    @Singleton
    fun provideMainRepository(
        supabaseClient: SupabaseClient
    ): MainRepository = MainRepository(supabaseClient)
}
