package com.ixsato.lite;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixsato.lite";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "productionFlavor";
  public static final int VERSION_CODE = 158;
  public static final String VERSION_NAME = "2.6.12";
  public static final String MAPS_API_KEY = "DEFAULT_API_KEY";
  public static final String AUS_API_BASE = "https://au.service.example";
  public static final String KWIKSET_URL = "https://us.service.example/integrations/goconcourse";
  public static final boolean OVERRIDE_LOCATION = false;
  public static final String THAILAND_API_BASE = "https://th.service.example";
  public static final String US_API_BASE = "https://us.service.example";
}
