package com.lanlera.android.request;

public class ServerConfig {

    /** The "husky.server" system property overrides the base URL, e.g. to point at a local server. */
    public String getBaseUrl() {
        // Read on every call, but ApiUrlBuilder keeps the first result it parses.
        return System.getProperty("husky.server", "http://server.example/index.php?");
    }

}
