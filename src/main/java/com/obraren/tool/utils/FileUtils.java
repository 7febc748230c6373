/*
 * Reads a whole text file into one string and returns the last piece of a split path; both report
 * trouble through their return values instead of throwing.
 */
package com.obraren.tool.utils;

import android.util.Log;

import com.obraren.step_obraren.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtils {
    /**
     * 读取文本文件
     */
    public static String readFileText(String filePath){
        // Directories, missing files and read errors all yield the empty string; lines read before
        // an error are kept.
        String result = "";
        File file = new File(filePath);
        if (file.isDirectory()){
            // 文本文件不能为文件夹
            return result;
        }
        InputStream is = null;

        try{
            is = new FileInputStream(file);
            // The reader uses the platform default charset.
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader bufferedReader = new BufferedReader(isr);
            // 读取一行文本
            String line;
            while ((line = bufferedReader.readLine()) != null){
                // Every line gets a trailing newline, so a non-empty result always ends with one
                // even if the file did not.
                result += line + "\n";
            }
        }catch (Exception e){
            Log.d( StringDecoder.decode("Q1dD"), e.getMessage());
        }finally {
            if (is != null){
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }
    /**
     * 拆分字符串，取得最后一截
     */
    public static String getLastSegment(String path){
        // split drops trailing empty strings, so a path ending in the separator returns the piece
        // before it; an input made only of separators gives an empty array and null, and an empty
        // path gives "".
        String[] subStr = path.split( StringDecoder.decode("Fg=="));
        if(subStr != null){
            if(subStr.length > 0){
                return subStr[subStr.length-1];
            }
        }

        return null;
    }
}
