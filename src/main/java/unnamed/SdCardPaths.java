package unnamed;

import android.os.Environment;

import com.obraren.step_obraren.StringDecoder;

import java.io.File;

/**
 * SD卡目录配置
 *
 */

public interface SdCardPaths {

    /**
     * SDCard的对应RootPath
     */
    String SD_ROOT_PATH = Environment.getExternalStorageDirectory().getPath();

    /**
     * SD卡应用目录
     */
    String SD_APP_DIR = SD_ROOT_PATH + File.separator + StringDecoder.decode("");

}
