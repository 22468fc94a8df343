package com.talvito.ta;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
