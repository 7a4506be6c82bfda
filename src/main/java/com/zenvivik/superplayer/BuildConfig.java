package com.zenvivik.superplayer;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.zenvivik.superplayer";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "classic";
    public static final int VERSION_CODE = 96;
    public static final String VERSION_NAME = "9.4.2";
    public static final String APP_KEY = FLAVOR;
    public static final boolean SKIN_BOB = false;
    public static final String HOST_CONFIG_URL = "https://config.example/app/host.php";
}
