/*
 * Supplies a debug flag, the version name, a token and an app id to whoever holds an
 * implementation.
 */
package com.belromex.library.provider;

public interface ParameterGetter {
  boolean isDebuggable();

  String getVersionName();

  String getToken();

  String getAppId();
}
