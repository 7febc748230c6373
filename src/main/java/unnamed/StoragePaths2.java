/*
 * Constant paths: the external storage root and a log directory beneath it.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

import com.obraren.step_obraren.StringDecoder;

public interface StoragePaths2 {

    /**
     * 外部存储根目录
     */
    String externalStorageDir = Environment.getExternalStorageDirectory().getPath();

    /**
     * Computed once, when the interface is initialised.
     */
    String logDir = externalStorageDir + File.separator + StringDecoder.decode("");
}
