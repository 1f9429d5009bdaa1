package com.nortazo.constants;

/**
 * Server roots of the backend. The host comes from the system property "nortazo.server"
 * (default http://localhost:8080/); each root adds a path segment of its own.
 */
public enum URL {
    BASEURL("api/"),
    BASEURL_HOME("home/"),
    BASEURL_EDU_DISCUSSION("edu_discussion/");

    private final String path;

    URL(String path) {
        this.path = path;
    }

    public String getUrl() {
        return System.getProperty("nortazo.server", "http://localhost:8080/") + path;
    }
}
