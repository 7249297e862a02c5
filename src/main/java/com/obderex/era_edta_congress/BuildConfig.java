package com.obderex.era_edta_congress;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
