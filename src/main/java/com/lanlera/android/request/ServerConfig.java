package com.lanlera.android.request;

public class ServerConfig {

    public String getBaseUrl() {
        return "http://server.example/index.php?";
    }

}
