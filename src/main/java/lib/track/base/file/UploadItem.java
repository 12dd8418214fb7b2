package lib.track.base.file;

import java.io.File;

/**
 * Something the track SDK is to upload: a file of cached events.
 */
public interface UploadItem {
    File getFile();
}
