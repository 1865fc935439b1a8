package com.galrifen.spell;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galrifen.spellingquiz";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.6";
  public static final String IRONSOURCE_APP_KEY = "YOUR_IRONSOURCE_APP_KEY";
  public static final String PP_URL = "http://apps.example/privacy_policy.html";
  public static final String REMOTE_CONF_URL = "http://config.example/spellingquiz/spellingquiz-1.1.bs";
}
