package com.transsion.athena.config.data.model;

/**
 * One config entry of an app id, as the config server gives it.
 */
public class AppIdConfig {
    public String appId;
    public String config;

    public AppIdConfig(String appId, String config) {
        this.appId = appId;
        this.config = config;
    }
}
