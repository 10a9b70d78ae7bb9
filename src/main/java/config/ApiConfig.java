/*
 * The property is read on every call, so a value set while the program runs, as Backend.start
 * does, applies to any later getBaseUrl call.
 */
package config;

/**
 * The back end's base URL, ending in "/". It comes from the system property api.base.url, so a
 * run can point the app at the server on this machine.
 */
public final class ApiConfig {
    public static String getBaseUrl() {
        return System.getProperty("api.base.url", "http://localhost:8080/");
    }
}
