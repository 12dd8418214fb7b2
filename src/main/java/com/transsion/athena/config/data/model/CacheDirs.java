package com.transsion.athena.config.data.model;

/**
 * The folders, under the app's files directory, where the Athena SDK caches event files: the event
 * files waiting for upload, and the temporary files of an upload being put together.
 */
public class CacheDirs {
    public static final String EVENT_DIR = "athena_event";
    public static final String TEMP_DIR = "athena_temp";
}
