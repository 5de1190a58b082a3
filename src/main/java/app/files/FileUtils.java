/*
 * Wraps java.io.File and java.nio.file.Files so that null arguments, missing paths and I/O errors
 * come back as false, 0 or null. deleteRecursive and clearDirectory call each other, walking the
 * tree depth first, so each directory is empty before its own delete.
 */
package app.files;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * File and directory helpers that report failure by their result instead of throwing.
 */
public class FileUtils {

    public static boolean exists(String path) {
        // True for directories as well as files, unlike fileExists.
        return path != null && new File(path).exists();
    }

    public static boolean fileExists(String path) {
        return path != null && new File(path).isFile();
    }

    /** Last-modified time in milliseconds, 0 when the file does not exist. */
    public static long lastModifiedTime(String path) {
        return path == null ? 0 : new File(path).lastModified();
    }

    /** Deletes one file; false when it is missing, a directory or cannot be deleted. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        // isFile keeps this from removing an empty directory.
        return file.isFile() && file.delete();
    }

    public static boolean deleteRecursivePath(String path) {
        return path != null && deleteRecursive(new File(path));
    }

    /** Deletes a file, or a directory with everything in it; true when nothing is left. */
    public static boolean deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        // File.delete refuses a non-empty directory, so the children go first.
        if (file.isDirectory()) {
            clearDirectory(file);
        }
        // A child that could not be deleted leaves the directory non-empty, and the result is
        // false.
        return file.delete();
    }

    /** Empties a directory and keeps the directory itself. */
    public static void clearDirectoryPath(String path) {
        if (path != null) {
            clearDirectory(new File(path));
        }
    }

    /** Makes the directory and its missing parents; true when it exists afterwards. */
    public static boolean ensureDirPath(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        // mkdirs returns false for a directory that already exists, hence the isDirectory test
        // first. A plain file at the path fails both.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Makes the directory that will hold the file at this path. */
    public static boolean ensureParentDir(String path) {
        if (path == null) {
            return false;
        }
        // Made absolute so that a bare name like "a.txt" has the working directory as its parent
        // instead of null.
        File parent = new File(path).getAbsoluteFile().getParentFile();
        return parent != null && (parent.isDirectory() || parent.mkdirs());
    }

    /** The whole file, or null when it is missing or cannot be read. */
    public static byte[] readBytes(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Writes the bytes in place of the file's content, making its directory first. */
    public static boolean writeBytes(File file, byte[] data) {
        if (file == null || data == null || !ensureParentDir(file.getPath())) {
            return false;
        }
        // FileOutputStream truncates an existing file, so a write error can leave it partly
        // written.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    private static void clearDirectory(File dir) {
        // null when dir is not a directory or cannot be listed; nothing is deleted then.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteRecursive(child);
        }
    }
}
