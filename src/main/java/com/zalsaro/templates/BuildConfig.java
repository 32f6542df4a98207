package com.zalsaro.templates;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
