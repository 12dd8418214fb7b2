package com.transsion.athena.config.data.model;

/**
 * The config of one tracking id (tid).
 */
public class TidConfigBean {
    public long tid;
    public String config;

    public TidConfigBean(long tid, String config) {
        this.tid = tid;
        this.config = config;
    }
}
