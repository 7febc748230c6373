/*
 * Stores and reads string values as key, separator, value lines in small text files under
 * StoragePaths2.logDir. saveProperty skips empty values, creates the directory if needed, and
 * hands off to writeKeyValue, which rewrites the whole file without the key's old lines and
 * appends the new pair last. readProperty returns an empty string for a missing file and otherwise
 * scans it through readValueFromFile. I/O failures are printed or logged rather than thrown.
 */
package com.quavafen.stepaward.base.utils;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.utils.DebugLog;
import unnamed.StoragePaths2;

/**
 * Description:property文件存取工具类
 */
public class PropertyFileUtils {

    private static final String propertiesPrefix = StringDecoder.decode("");

    private static final String storageDirectory = StringDecoder.decode("");

    //保存的Key=Value的间隔符
    private static final String keyValueSeparator = StringDecoder.decode("");

    private static String readValueFromFile(File propertiesFile, String key) {
        String value = "";

        // Creates a missing file and its parent directories before reading, so a read can leave an
        // empty file behind.
        if (!propertiesFile.exists()) {
            if (!propertiesFile.getParentFile().mkdirs()) {
                DebugLog.logError(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            try {
                if (!propertiesFile.createNewFile()) {
                    DebugLog.logError(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            } catch (IOException exception) {
            }
        }

        String line = null;
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new FileReader(propertiesFile));
            while ((line = reader.readLine()) != null) {
                // Every line is scanned and each match overwrites the previous one, so the last
                // line for the key wins: with lines k+sep+a followed by k+sep+b, the result is b.
                if (!TextUtils.isEmpty(line) && line.startsWith(key + keyValueSeparator)) {
                    // split treats the separator as a regular expression and only the second piece
                    // is kept, so a value containing the separator is cut at its first occurrence.
                    // A line holding just the key and separator leaves the result empty, because
                    // split drops trailing empty strings.
                    String[] split = line.split(keyValueSeparator);
                    if (split.length >= 2) {
                        value = split[1];
                    }
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // Closing in its own step means the reader is still released after a read error.
        try {
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Empty or null values are ignored, so a key cannot be cleared through this path.
     */
    private static void writeKeyValue(File propertiesFile, String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        if (!propertiesFile.exists()) {
            propertiesFile.getParentFile().mkdirs();
            try {
                propertiesFile.createNewFile();
            } catch (IOException exception) {
            }
        }


        String line = null;
        BufferedReader reader = null;
        StringBuilder stringBuilder = new StringBuilder();

        try {
            reader = new BufferedReader(new FileReader(propertiesFile));

            while ((line = reader.readLine()) != null) {
                //filter out exist key
                if (!line.startsWith(key + keyValueSeparator)) {
                    stringBuilder.append(line);
                    stringBuilder.append("\n");
                }
            }
            reader.close();
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        BufferedWriter writer = null;
        try {
            // Append false truncates the file. If the read above failed, only the lines read
            // before the failure are rewritten, followed by the new pair, which has no trailing
            // newline.
            writer = new BufferedWriter(new FileWriter(propertiesFile, false));
            writer.write(String.valueOf(stringBuilder));
            writer.write(key + keyValueSeparator + value);
            writer.flush();
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从文件中获取值
     *
     * @param fileName 文件名
     * @param key      key值
     * @return 获取的保存的值，默认为空字符串
     */
    public static String readProperty(String fileName, String key) {
        // The path is plain string concatenation, so logDir must end with a path separator for the
        // file to land inside it. Unlike saveProperty, this returns early instead of creating the
        // file.
        File propertiesFile = new File(StoragePaths2.logDir + fileName);
        if (!propertiesFile.exists()) {
            return "";
        }

        return readValueFromFile(propertiesFile, key);
    }

    /**
     * 创建目录
     *
     * @param fileName 文件名
     */
    private static void ensureDirectory(String fileName) {
        // Creates logDir and any missing parents; the file itself is created later by
        // writeKeyValue.
        File directory = new File(StoragePaths2.logDir);
        if (!directory.exists()) {
            directory.mkdirs();
        }

        File targetFile = new File(StoragePaths2.logDir, fileName);
    }

    /**
     * 保存key值到文件中
     *
     * @param key      key值
     * @param fileName 文件名
     * @param value    保存的值
     */
    public static void saveProperty(String key, String fileName, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        File propertiesFile = new File(StoragePaths2.logDir + fileName);
        if (!propertiesFile.exists()) {
            ensureDirectory(fileName);
        }

        writeKeyValue(propertiesFile, key, value);
    }
}
