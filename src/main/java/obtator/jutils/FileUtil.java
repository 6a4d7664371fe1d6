package obtator.jutils;

import java.io.File;

import jutils.Logger;

/**
 * Helpers for files and folders.
 */
public class FileUtil {
    /** Creates the folder and its parents if missing; a null folder is the current one. */
    public static void mkdirs(String dir) {
        if (dir == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Logger.error("Could not create folder " + folder);
        }
    }
}
