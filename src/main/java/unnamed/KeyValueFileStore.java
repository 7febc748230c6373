/*
 * Looks up per-product string values in plain text files on external storage, where each line
 * holds a product id and a value split by a decoded separator. Three getters read files named by
 * fixed decoded keys under SdCardPaths.SD_APP_DIR, and one reads a fixed file path; each result is
 * cached in a static field. When EnvironmentCheck reports checks disabled at class load, every
 * getter returns an empty string without touching the disk.
 */
package unnamed;

import android.os.Environment;
import android.text.TextUtils;

import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.router.ServiceRouter;
import com.obraren.tool.utils.EnvironmentCheck;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class KeyValueFileStore {

    private static final String lookupKeyA = StringDecoder.decode("");
    private static final String lookupKeyB = StringDecoder.decode("");
    private static final String lookupKeyC = StringDecoder.decode("");

    private static final String fieldSeparator = StringDecoder.decode("");

    private static String cachedPrimaryValue;
    private static String cachedPrdValue;
    private static String cachedTertiaryValue;
    private static String cachedSecondaryValue;

    /**
     * Read once when the class loads; later changes to the check are not seen.
     */
    private static boolean enabled = EnvironmentCheck.isCheckEnabled();
    private static final String storageFilePath = Environment.getExternalStorageDirectory().toString() + StringDecoder.decode("");

    public static String getTertiaryValue() {
        if (!enabled) return "";

        // An empty result is not kept, so a missing file or id is looked up again on every call.
        if (TextUtils.isEmpty(cachedTertiaryValue)) {
            cachedTertiaryValue = readValueFromDir(lookupKeyA);
        }
        return cachedTertiaryValue;
    }

    public static String getPrimaryValue() {
        if (!enabled) return "";

        // Unlike the other getters this tests only for null, so an empty result, once read, is
        // cached and never reread.
        if (cachedPrimaryValue == null) {
            cachedPrimaryValue = readValueFromDir(lookupKeyB);
        }
        return cachedPrimaryValue;
    }

    public static String getPrdValue() {
        if (!enabled) return "";

        if (TextUtils.isEmpty(cachedPrdValue)) {
            cachedPrdValue = readValueFromStorage(ServiceRouter.getInstance().getProductProvider().getPrdId());
        }
        return cachedPrdValue;
    }

    public static String getSecondaryValue() {
        if (!enabled) return "";

        if (TextUtils.isEmpty(cachedSecondaryValue)) {
            cachedSecondaryValue = readValueFromDir(lookupKeyC);
        }
        return cachedSecondaryValue;
    }

    // Reads the value for the current product id from the file SD_APP_DIR + key, if that file exists
    private static String readValueFromDir(String key) {
        // A missing file yields an empty string without being created. The product id comes from
        // the router's product provider.
        File dirLookup = new File(SdCardPaths.SD_APP_DIR + key);
        if (!dirLookup.exists()) {
            return "";
        }
        return readValueFromFile(dirLookup, ServiceRouter.getInstance().getProductProvider().getPrdId());
    }

    // Reads the value for the given product id from the fixed file on external storage, creating it if missing
    private static String readValueFromStorage(String productId) {
        String result = "";
        File storageFile = new File(storageFilePath);
        // A missing file and its parent folders are created empty, so the read that follows finds
        // no lines and returns "". A failure to create the file is ignored.
        if (!storageFile.exists()) {
            storageFile.getParentFile().mkdirs();
            try {
                storageFile.createNewFile();
            } catch (IOException e) {
            }
        }

        try (BufferedReader reader = new BufferedReader(new FileReader(storageFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines match by prefix, so an id that starts a longer id matches too. Each
                // matching line with at least two fields overwrites result, so the last such line
                // wins.
                if (line.startsWith(productId)) {
                    String[] split = line.split(fieldSeparator);
                    if (split.length >= 2) {
                        result = split[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    // Reads the second field of the last line starting with the product id, creating the file if missing
    private static String readValueFromFile(File file, String productId) {
        String result = "";
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
            }
        }

        // Same scan as readValueFromStorage: it returns the last matching line's second field, or
        // "" when nothing matches or reading fails.
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(productId)) {
                    String[] split = line.split(fieldSeparator);
                    if (split.length >= 2) {
                        result = split[1];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
