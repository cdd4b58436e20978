package com.melverio.fruit;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
