/*
 * Process-wide registry of cache file paths. addCachedFile and removeCachedFile keep a set of
 * absolute paths of files that exist. Each removal of an existing file also runs
 * deletePendingFiles, which deletes the writable files on the pending list and drops those
 * entries. deleteMatchingFile deletes nothing: for a name ending in either of two suffixes it
 * appends the file to FileRecordStore. The paths sit in a concurrent key set and a Vector.
 */
package unnamed;

import android.os.Build;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 文件缓存删除工具类
 */
public class FileCacheManager {

    /** 单例 */
    private static volatile FileCacheManager instance;

    /** 已缓存文件的绝对路径 */
    private Set<String> cachedPaths;

    /** 等待清理的文件路径 */
    private List<String> pendingPaths;

    private FileCacheManager() {
        // ConcurrentHashMap.newKeySet needs API 24; older versions build the same kind of set from
        // a ConcurrentHashMap.
        if (Build.VERSION.SDK_INT >= 24) {
            cachedPaths = ConcurrentHashMap.newKeySet();
        } else {
            cachedPaths = Collections.newSetFromMap(new ConcurrentHashMap<>());
        }
        pendingPaths = new Vector<>();
    }

    /**
     * Double-checked locking. Because instance is volatile, a reader never sees a half-built
     * object.
     */
    public static FileCacheManager getInstance() {
        if (instance == null) {
            synchronized (FileCacheManager.class) {
                if (instance == null) {
                    instance = new FileCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加缓存文件路径，方便后续清理
     */
    public void addCachedFile(File file) {
        if (file != null && file.exists()) {
            cachedPaths.add(file.getAbsolutePath());
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + file.getName());
        }
    }

    /**
     * 文件名后缀匹配时记录该文件
     */
    public void deleteMatchingFile(File file) {
        String fileName = file.getName();
        boolean ok = false;
        if (fileName.endsWith(StringDecoder.decode("")) || fileName.endsWith(StringDecoder.decode(""))) {
            ok = true;
        }

        if(ok) {
            FileRecordStore.getInstance(SceneAdSdk.getApplication()).appendFilePath(file);
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + file.getName() + StringDecoder.decode(""));
        }
    }

    public void deletePendingFiles(){
        if(pendingPaths.size() == 0){
            return;
        }
        // Iterates a snapshot so the Vector may change meanwhile, then removes only the snapshot's
        // paths. Missing or unwritable files leave the list too, and a failed delete is not
        // retried.
        List<String> copyList = new ArrayList<>(pendingPaths);
        for(String path : copyList){
            File file = new File(path);
            if (file.exists() && file.canWrite()) {
                file.delete();
            }
        }
        LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + copyList.size());
        pendingPaths.removeAll(copyList);
    }

    /**
     * 注销一个已缓存的文件，并清理等待删除的文件
     */
    public void removeCachedFile(File file) {
        // Only an existing file is unregistered. For a null or missing file nothing is removed and
        // pending files are not cleaned.
        if (file != null && file.exists()) {
            LogUtils.logi(StringDecoder.decode(""), StringDecoder.decode("") + file.getName());
            cachedPaths.remove(file.getAbsolutePath());
            deletePendingFiles();
        } else {
            LogUtils.logw(StringDecoder.decode(""), StringDecoder.decode("") + ((file != null) ? file.getName() : StringDecoder.decode("")) + StringDecoder.decode(""));
        }
    }

}
