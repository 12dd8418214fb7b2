package lib.track.base.file;

import lib.track.base.config.ConfigHolder;

import java.io.File;

/**
 * A cached event file claimed for upload: the time it was claimed before, the claimed file and the
 * settings it is to be sent with.
 */
public class PendingUpload implements UploadItem {
    public final long time;
    public final File file;
    public final ConfigHolder.Config config;

    public PendingUpload(long time, File file, ConfigHolder.Config config) {
        this.time = time;
        this.file = file;
        this.config = config;
    }

    @Override
    public File getFile() {
        return file;
    }
}
