package com.transsion.athena.data;

/**
 * One stored config entry of an app id, with its flag (1 once the entry is in sync with the server,
 * or a flag the caller sets).
 */
public class AppIdData {
    public String appId;
    public String data;
    public int flag;

    public AppIdData(String appId, String data, int flag) {
        this.appId = appId;
        this.data = data;
        this.flag = flag;
    }
}
