/*
 * Lists the app's dex sources, then scans them on the shared pool for class names that start with
 * a prefix. getDexPaths always returns the installed APK path. On runtimes judged not to load
 * multiple dex files natively, it also adds the extracted secondary dex files, whose count comes
 * from shared preferences. findClassNames submits one pool task per path; each task adds matching
 * entries to a synchronized set, and the caller blocks on a latch until every task has finished.
 * isArtRuntime picks one of two system property checks to decide whether the extra files are
 * needed.
 */
package com.obraren.tool.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.obraren.step_obraren.StringDecoder;

import dalvik.system.DexFile;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DexClassScanner {
    private final static String nameSeparator= StringDecoder.decode("");
    private final static String fileExtension= StringDecoder.decode("");
    private final static String prefsName= StringDecoder.decode("");
    private final static String dexCountKey= StringDecoder.decode("");
    private final static String extraDexDir= StringDecoder.decode("")+ File.separator+StringDecoder.decode("");

    public static List<String> getDexPaths(Context context)
            throws PackageManager.NameNotFoundException, IOException {
        ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);

        File sourceApk = new File(appInfo.sourceDir);

        List<String> sourcePaths = new ArrayList<>();
        sourcePaths.add(appInfo.sourceDir); //add the default apk path

        // the prefix of extracted file
        String extractedFilePrefix = sourceApk.getName() + nameSeparator;

        // 如果VM已经支持了MultiDex，就不要去Secondary Folder加载了
        if (!isArtRuntime()) {
            SharedPreferences prefs = getPrefs(context);
            // The default of 1 means no secondary files when no count was ever stored, so the loop
            // below does not run.
            int totalDexNumber = prefs.getInt(dexCountKey, 1);
            final File dexDir = new File(appInfo.dataDir, extraDexDir);

            // Numbering starts at 2 because the primary dex lives inside the APK. For example, a
            // stored count of 3 gives files 2 and 3, each named APK name + separator + number +
            // extension.
            for (int secondaryNumber = 2; secondaryNumber <= totalDexNumber; secondaryNumber++) {
                //for each secondary dex file
                String fileName = extractedFilePrefix + secondaryNumber + fileExtension;
                File extractedFile = new File(dexDir, fileName);
                if (extractedFile.isFile()) {
                    sourcePaths.add(extractedFile.getAbsolutePath());
                } else {
                    // A single missing numbered file fails the whole lookup instead of returning a
                    // partial list.
                    throw new IOException(StringDecoder.decode("")
                            + extractedFile.getPath() + StringDecoder.decode(""));
                }
            }
        }
        return sourcePaths;

    }


    private static boolean matchesRuntimeProperties() {
        boolean r = false;
        try {
            String presenceProperty = System.getProperty(StringDecoder.decode(""));
            String markerProperty = System.getProperty(StringDecoder.decode(""));
            // The marker property is matched case-insensitively as a substring; otherwise any
            // non-blank value of the other property counts. An exception thrown while reading them
            // leads to false.
            if (markerProperty != null && markerProperty.toLowerCase().contains(StringDecoder.decode(""))) {
                return true;
            } else if (presenceProperty != null && presenceProperty.trim().length() > 0) {
                return true;
            }
        } catch (Exception e) {
        }
        return r;
    }
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(
                prefsName, Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE : Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS
                );
    }

    public static Set<String> findClassNames(final Context context, final String prefix) throws PackageManager.NameNotFoundException, IOException, InterruptedException {
        // filled from several pool threads at once
        final Set<String> classNames = Collections.synchronizedSet(new HashSet<String>());
        final List<String> sourcePaths = getDexPaths(context);
        // The latch starts with one count per path, and each task counts down in its finally
        // block. await therefore returns only after every path has been handled, whether the scan
        // succeeded or failed.
        final CountDownLatch countDownLatch = new CountDownLatch(sourcePaths.size());
        for (final String sourcePath : sourcePaths) {
            AppExecutors.execute2(new Runnable() {
                @Override
                public void run() {
                   DexFile file = null;
                    try {
                        // Paths ending in the checked suffix are opened with loadDex, which writes
                        // its optimized output beside the source under an added suffix. Other
                        // paths are opened directly as a DexFile.
                        if (sourcePath.endsWith(StringDecoder.decode(""))) {
                            file = DexFile.loadDex(sourcePath, sourcePath + StringDecoder.decode(""), 0);
                        } else {
                            file = new DexFile(sourcePath);
                        }
                        Enumeration entries = file.entries();
                        while (entries.hasMoreElements()) {
                            String element = (String) entries.nextElement();
                            // This is a plain string prefix test on fully qualified names, so the
                            // prefix "a.b" also matches "a.bc.X".
                            if (element.startsWith(prefix)) {
                                classNames.add(element);
                            }
                        }
                    } catch (Throwable e) {
                        Log.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
                    } finally {
                        if (file != null) {
                            try {
                                file.close();
                            } catch (Throwable ignore) {
                            }
                        }
                        countDownLatch.countDown();
                    }
                }
            });
        }
        // Blocks the calling thread until every task has counted down. An interrupt surfaces as
        // InterruptedException to the caller.
        countDownLatch.await();
        Log.d(StringDecoder.decode(""), StringDecoder.decode("") + classNames.size() + StringDecoder.decode("") + prefix + StringDecoder.decode(""));
        return classNames;
    }

    private static boolean isArtRuntime() {
        String label = null;
        boolean r = false;
        try {
            if (matchesRuntimeProperties()) {
                label = StringDecoder.decode("");
                // Integer.valueOf throws on a null or non-numeric property. The outer catch then
                // leaves r false, so getDexPaths goes on to look for secondary files.
                if (Integer.valueOf(System.getProperty(StringDecoder.decode(""))) >= 21) {
                    r = true;
                }
            } else {//其他虚拟机只做ART虚拟机判断，其他都是Dalvik
                label = StringDecoder.decode("");
                final String VR = StringDecoder.decode("");
                final String vmVer = System.getProperty(StringDecoder.decode(""));
                //版本号大于等于2.1时判定为ART运行时
                if (vmVer != null) {
                    Pattern vrp = Pattern.compile(VR);
                    Matcher m = vrp.matcher(vmVer);
                    if (m.matches()) {
                        try {
                            // The pattern must capture at least two groups, read as major and
                            // minor version. For example, 2 and 1 pass, 1 and 6 fail, and 3 and 0
                            // pass.
                            int majorVer = Integer.parseInt(m.group(1));
                            int minorVer = Integer.parseInt(m.group(2));
                            if (majorVer > 2 || (majorVer == 2 && minorVer >= 1)) {
                                r = true;
                            }
                        } catch (NumberFormatException ignore) {
                        }
                    }
                }
            }

        } catch (Exception e) {
        }
        Log.i(StringDecoder.decode(""), StringDecoder.decode("") + label + (r ? StringDecoder.decode("") : StringDecoder.decode("")));
        return r;
    }


}
