/*
 * Copies files, directory trees and zip archive contents to the file system, and deletes trees.
 * All byte transfer goes through copy(InputStream, OutputStream), which moves 1 KB chunks and
 * leaves both streams open. The overloads that take a File target wrap and close the streams they
 * are given, including the caller's input stream. copyDirectory and delete recurse over listFiles.
 * unzipBlocking checks its arguments through ExceptionUtil, extracts each entry under the target
 * directory and closes the ZipFile when done.
 */
package de.evrirel.sdk.utility.util;

import android.annotation.SuppressLint;

import de.evrirel.sdk.utility.logger.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileUtil {

    /**
     * The pattern gives a two-digit year, month and day, a dash, 24-hour time to the second, then
     * an underscore and milliseconds; one instance is shared by every caller.
     */
    @SuppressLint("SimpleDateFormat")
    public static final SimpleDateFormat FILE_NAME_DATE_FORMAT = new SimpleDateFormat("yyMMdd-HHmmss_SSS");

    /**
     * The stream opened here is closed by the overload it is passed to, not by this method.
     */
    public static void copy(File pSrc, File pDst) throws IOException {
        InputStream in = new FileInputStream(pSrc);
        copy(in, pDst);
    }

    /**
     * This method takes ownership of pIn and closes it through the buffered wrapper in the finally
     * block, even when opening pDst fails; an existing pDst is overwritten.
     */
    public static void copy(InputStream pIn, File pDst) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(pIn);
            out = new BufferedOutputStream(new FileOutputStream(pDst));

            copy(in, out);

        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Reads until read returns -1 and writes exactly the bytes read in each round. It neither
     * flushes nor closes, so buffered output reaches its target only once the caller closes it.
     */
    public static final void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[1024];
        int len;

        len = in.read(buffer);
        while (len != -1) {
            out.write(buffer, 0, len);
            len = in.read(buffer);
        }
    }

    /**
     * A missing source does nothing. Files already in pDst with the same names are overwritten,
     * and subdirectories are handled by recursion.
     */
    public static final void copyDirectory(File pSrc, File pDst) throws IOException {
        if (pSrc.exists()) {
            pDst.mkdirs();

            File[] list = pSrc.listFiles();
            for (File child : list) {
                File childDst = new File(pDst, child.getName());
                if (child.isDirectory()) {
                    copyDirectory(child, childDst);
                } else {
                    copy(child, childDst);
                }
            }
        }
    }

    /**
     * Children are deleted first because File.delete fails on a non-empty directory; the boolean
     * results are ignored, so a failed deletion passes silently.
     */
    public static void delete(File pFile) {
        if (pFile.isDirectory()) {
            File[] list = pFile.listFiles();
            for (File child : list) {
                delete(child);
            }
        }
        pFile.delete();
    }

    public static void unzipBlocking(ZipFile pZipFile, File pTargetDir) throws IOException {
        ExceptionUtil.throwExceptionIfNull(pZipFile, "pZipFile");
        ExceptionUtil.throwExceptionIfNull(pTargetDir, "pTargetDirectory");

        L.v("Unziping %s to %s", pZipFile.getName(), pTargetDir.getAbsolutePath());
        L.v("Target directory exists?: %b ", pTargetDir.exists());
        if (!pTargetDir.exists()) {
            pTargetDir.mkdirs();
            L.v("Creating dir %s ", pTargetDir.getAbsolutePath());
        }

        L.v("Target directory exists?: %b ", pTargetDir.exists());
        L.v("Target directory is directory?: %b ", pTargetDir.isDirectory());

        // The trailing separator makes the prefix test exact: without it a sibling such as
        // /data/out2 would pass the check for /data/out.
        String targetDirPath = pTargetDir.getCanonicalPath() + File.separator;

        Enumeration<? extends ZipEntry> zipEntries = pZipFile.entries();
        InputStream in = null;
        OutputStream out = null;
        try {
            while (zipEntries.hasMoreElements()) {
                ZipEntry entry = zipEntries.nextElement();

                // Each entry name is resolved against pTargetDir and made canonical, so an entry
                // like ../x that lands above the target fails the prefix test.
                L.v("Found zip-entry: %s, %d bytes", entry.getName(), entry.getSize());

                // skip entries that would end up outside the target directory
                if (!new File(pTargetDir, entry.getName()).getCanonicalPath().startsWith(targetDirPath)) {
                    L.v("Skipping zip-entry outside target directory: %s", entry.getName());
                    continue;
                }

                if (entry.isDirectory()) {
                    new File(pTargetDir, entry.getName()).mkdirs();
                } else {
                    in = new BufferedInputStream(pZipFile.getInputStream(entry));

                    File targetFile = new File(pTargetDir, entry.getName());
                    // Parent folders are created here because a file entry can come before its
                    // directory entry, or without one.
                    targetFile.getParentFile().mkdirs();
                    out = new BufferedOutputStream(new FileOutputStream(targetFile));

                    copy(in, out);

                    // Closing after each entry flushes the buffered output before the next file.
                    // The finally block then closes the last pair again and also the ZipFile, so
                    // the caller cannot read pZipFile afterwards.
                    out.close();
                    in.close();
                }
            }
        } finally {
            closeStream(in);
            closeStream(out);
            pZipFile.close();
        }

        // Only the top level of pTargetDir is listed, and only for logging.
        File[] targetFileList = pTargetDir.listFiles();
        for (File distFile : targetFileList) {
            L.v("Target-Dir contains now: %s, %d bytes ", distFile.getAbsolutePath(), distFile.length());
        }
    }

    /**
     * Accepts null so the finally block works when no entry was ever opened; an IOException from
     * close still propagates.
     */
    private static void closeStream(InputStream pIn) throws IOException {
        if (pIn != null) {
            pIn.close();
        }
    }

    private static void closeStream(OutputStream pOut) throws IOException {
        if (pOut != null) {
            pOut.close();
        }
    }
}
