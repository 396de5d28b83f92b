package it.agm.fanta;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
