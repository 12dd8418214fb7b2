package lib.track.base.config;

import com.transsion.core.utils.AppUtil;

/**
 * Holds the settings that the track SDK sends its cached events with: the version of the app that
 * sends them, read once.
 */
public class ConfigHolder {
    private static final ConfigHolder sInstance = new ConfigHolder();

    private String mVersionName;

    public static ConfigHolder getInstance() {
        return sInstance;
    }

    /**
     * The settings for the events cached before time.
     */
    public synchronized Config getConfig(long time) {
        if (mVersionName == null) {
            mVersionName = AppUtil.getVersionName();
        }
        return new Config(time, mVersionName);
    }

    /**
     * The settings an upload goes out with.
     */
    public static class Config {
        public final long time;
        public final String versionName;

        public Config(long time, String versionName) {
            this.time = time;
            this.versionName = versionName;
        }
    }
}
