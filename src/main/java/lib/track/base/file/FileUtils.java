package lib.track.base.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * File helpers of the track SDK's cache folders.
 */
public class FileUtils {
    /**
     * Deletes the file or folder at path with all it holds; a missing path is left as it is.
     * Throws when something could not be deleted.
     */
    public static void delete(String path) throws IOException {
        delete(new File(path));
    }

    private static void delete(File file) throws IOException {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        if (file.exists() && !file.delete()) {
            throw new IOException("could not delete " + file);
        }
    }

    /**
     * The files directly in dir, by name; none when dir is no folder.
     */
    public static List<File> listFiles(String dir) {
        File[] files = new File(dir).listFiles(File::isFile);
        if (files == null) {
            return new ArrayList<>();
        }
        Arrays.sort(files);
        return new ArrayList<>(Arrays.asList(files));
    }

    /**
     * The files directly in dir last modified before time, by name.
     */
    public static List<File> listOlderFiles(String dir, long time) {
        List<File> files = listFiles(dir);
        files.removeIf(file -> file.lastModified() >= time);
        return files;
    }

    public static boolean deleteFile(File file) {
        return file.delete();
    }
}
