package com.albetia.drivecoach;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
