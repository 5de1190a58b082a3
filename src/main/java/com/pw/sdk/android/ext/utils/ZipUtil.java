/*
 * Writes files and directory trees into a ZipOutputStream owned by the caller, who opens and
 * closes it. Directories are walked depth-first. A directory gets an entry whose name ends in the
 * separator, and each child is named base plus separator plus the child's name. The four-argument
 * form zips a directory and then adds one extra file under the same base.
 */
package com.pw.sdk.android.ext.utils;

import base.common.log.AppLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * Returns false only when the top-level argument is null or does not exist. The results of
     * child calls are ignored, and an IOException is printed while true is still returned. File
     * contents are copied in 1024-byte chunks.
     */
    public static boolean zipFile(File srcFileDir, String zipBaseName, ZipOutputStream zos) {
        if (srcFileDir == null || !srcFileDir.exists())
            return false;
        if (srcFileDir.isDirectory()) {
            // An empty directory still appears in the archive through this trailing-separator
            // entry; a failure here is printed and the children are still visited.
            ZipEntry zipEntry = new ZipEntry(zipBaseName + File.separator);
            try {
                zos.putNextEntry(zipEntry);
                zos.closeEntry();
            } catch (IOException e) {
                e.printStackTrace();
            }

            File[] files = srcFileDir.listFiles();
            if (null != files) {
                for (File file : files) {
                    zipFile(file, zipBaseName + File.separator + file.getName(), zos);
                }
            }
            return true;
        } else {
            BufferedInputStream bis = null;
            try {
                bis = new BufferedInputStream(new FileInputStream(srcFileDir));
                ZipEntry zipEntry = new ZipEntry(zipBaseName);
                zos.putNextEntry(zipEntry);
                byte[] buf = new byte[1024];
                int len;
                while ((len = bis.read(buf, 0, 1024)) != -1) {
                    zos.write(buf, 0, len);
                }
                zos.closeEntry();
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                return true;
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Accepts only a directory, and a regular file gives false with an info log. dumpFile is added
     * last, as base/dumpName, and only when it is non-null and exists; the method's own result
     * stays true even if that step fails.
     */
    public static boolean zipFile(File srcFileDir, File dumpFile, String zipBaseName, ZipOutputStream zos) {
        if (srcFileDir == null || !srcFileDir.exists()) {
            return false;
        }
        if (srcFileDir.isDirectory()) {
            ZipEntry zipEntry = new ZipEntry(zipBaseName + File.separator);
            try {
                zos.putNextEntry(zipEntry);
                zos.closeEntry();
            } catch (IOException e) {
                e.printStackTrace();
            }

            File[] files = srcFileDir.listFiles();
            if (null != files) {
                for (File file : files) {
                    zipFile(file, zipBaseName + File.separator + file.getName(), zos);
                }
            }
            if (dumpFile != null && dumpFile.exists()) {
                zipFile(dumpFile, zipBaseName + File.separator + dumpFile.getName(), zos);
            }
            return true;
        } else {
            AppLog.info("srcFileDir is not dir");
            return false;
        }
    }
}
