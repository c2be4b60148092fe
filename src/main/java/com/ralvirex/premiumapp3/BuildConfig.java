package com.ralvirex.premiumapp3;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean BETA = false;
  public static final String APPLICATION_ID = "com.example.taxi.city";
  public static final String VERSION_NAME = "38.1.7.19991";
  public static final int VERSION_CODE = 174991;
  public static final String FLEET_ID = "<fleet-id>";
  public static final String AGENT_ID = "<agent-id>";
  public static final String TOKEN = "";
  public static final String TARGET_HOST = "app-api.example";
  public static final String TARGET_HOST_2 = "api-gateway.example";
  public static final String HTTP_SCHEME = "https";
  public static final String CLIENT_API_APPLICATION_ID = "<client-api-application-id>";
  public static final String FLAVOR = "jenkins";
  public static final String BUILD_TYPE = "release";
}
