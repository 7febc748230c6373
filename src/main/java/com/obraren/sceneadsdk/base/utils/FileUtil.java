/*
 * Byte and file helpers: gzip compression, human-readable sizes, recursive size and recursive
 * deletion of directory trees, and reading a whole file as UTF-8 text. Problems come back as
 * fallback values rather than exceptions: the original bytes, 0, an empty string or false.
 */
package com.obraren.sceneadsdk.base.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * 文件与字节
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * gzip 压缩, 失败时返回原内容
     */
    public static byte[] getGZIPBytes(byte[] data) {
        if (data == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Try-with-resources closes the stream, which writes the gzip trailer before toByteArray
        // reads the buffer. If writing or closing throws, the caller gets the uncompressed input
        // back unchanged.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            return data;
        }
        return out.toByteArray();
    }

    /**
     * 字节数的可读形式(B/KB/MB/GB)
     */
    public static String convertStorage(long size) {
        long kb = 1024;
        long mb = kb * 1024;
        long gb = mb * 1024;
        // Units are powers of 1024, and values above 100 in MB or KB drop the decimal. For
        // example, 1536 bytes gives "1.5 KB" (with the default locale's decimal mark) and 150 *
        // 1024 * 1024 bytes gives "150 MB". Anything under 1024 prints as whole bytes.
        if (size >= gb) {
            return String.format(Locale.getDefault(), "%.1f GB", (float) size / gb);
        } else if (size >= mb) {
            float f = (float) size / mb;
            return String.format(Locale.getDefault(), f > 100 ? "%.0f MB" : "%.1f MB", f);
        } else if (size >= kb) {
            float f = (float) size / kb;
            return String.format(Locale.getDefault(), f > 100 ? "%.0f KB" : "%.1f KB", f);
        }
        return String.format(Locale.getDefault(), "%d B", size);
    }

    /**
     * 文件或目录的大小
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the path cannot be listed, so such a directory adds nothing
        // to the total.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 读出文本文件(UTF-8), 读不了时返回空串
     */
    public static String readTextFromFile(String path) {
        try (java.io.FileInputStream in = new java.io.FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        return deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (!file.exists()) {
            return true;
        }
        // Children are removed first because a directory can only be deleted once it is empty. A
        // child that fails to delete is not reported here, so the final delete of the parent
        // returns false instead.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
