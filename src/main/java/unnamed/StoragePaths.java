/*
 * Path strings rooted at the external storage directory: one app root folder beneath it, and
 * cache, image, log, data, temp, download and crash folders beneath that root. Every path is
 * joined with the platform separator and computed once when the class initialises. Only strings
 * are built here; nothing creates the directories.
 */
package unnamed;

import android.os.Environment;

import com.obraren.step_obraren.StringDecoder;

import java.io.File;

public class StoragePaths {

    /**
     * Evaluated at class initialisation, so the first access to any field of this class calls
     * Environment.getExternalStorageDirectory.
     */
    public static final String externalStorageRoot = Environment.getExternalStorageDirectory().getPath();

    public static final String appRootDir = externalStorageRoot + File.separator + StringDecoder.decode("");

    public static final String cacheDir = appRootDir + File.separator + StringDecoder.decode("");

    public static final String imageDir = appRootDir + File.separator + StringDecoder.decode("");

    public static final String logDir = appRootDir + File.separator + StringDecoder.decode("");

    public static final String dataDir = appRootDir + File.separator + StringDecoder.decode("");

    public static final String tempDir = appRootDir + File.separator + StringDecoder.decode("");

    public static final String downloadDir = appRootDir + File.separator + StringDecoder.decode("");

    public static final String crashDir = appRootDir + File.separator + StringDecoder.decode("");
}
