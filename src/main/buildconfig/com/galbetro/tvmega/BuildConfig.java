package com.galbetro.tvmega;

/** Build settings, filled in by Maven from the properties supabase.url and supabase.key. */
public final class BuildConfig {
  public static final String SUPABASE_URL = "${supabase.url}";
  public static final String SUPABASE_KEY = "${supabase.key}";

  private BuildConfig() {}
}
