package compat;

/**
 * Version-specific helper that mApp picks once by API level (mApp.forSdkVersion) and hands out
 * through mApp.getApiHelper(). No caller uses a version-specific member yet.
 */
public interface ApiHelper {
}
