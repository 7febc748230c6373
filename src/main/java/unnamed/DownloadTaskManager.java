/*
 * Starts file downloads through FileDownloader, keeps each task in a map keyed by its md5 tag so
 * it can be paused alone or with all the others, and records every started key in a JSON array
 * file under the app path. startDownload stores the task, starts it, then calls persistKey.
 * persistKey adds the key to taskKeys and rewrites the whole file on the global worker thread
 * while holding an exclusive file lock. readKeys reads that file back into an ordered set.
 * cancelAll pauses every task and drops both the map and the key set, and the next start creates
 * them again.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.obraren.sceneadsdk.base.common.IConstants;
import com.obraren.sceneadsdk.base.utils.FileUtil;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.step_obraren.StringDecoder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class DownloadTaskManager {
    /**
     * Created on the first valid startDownload and set to null by cancelAll; starting a second
     * task with the same md5 replaces the earlier entry without pausing it.
     */
    private Map<String, BaseDownloadTask> taskMap;
    /**
     * Keeps insertion order and ignores duplicates, so the file lists each md5 once, in the order
     * it was first started.
     */
    private Set<String> taskKeys = new LinkedHashSet<>();
    private static final String recordFileName = StringDecoder.decode("");

    /**
     * The key joins the set at once on the caller's thread, while the file write is queued to the
     * worker thread.
     */
    private void persistKey(final String key){
        if (taskKeys == null) {
            taskKeys = new LinkedHashSet<>();
        }
        taskKeys.add(key);
        ThreadUtils.runInGlobalWorkThread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(IConstants.Path.APP_PATH, StringDecoder.decode(""));
                    RandomAccessFile randomAccessFile = new RandomAccessFile(file, StringDecoder.decode(""));
                    FileChannel channel = randomAccessFile.getChannel();
                    FileLock tryLock;
                    // channel.lock() blocks until it gets the lock, and an IOException is logged
                    // and retried every 500 ms, so the loop only ends once a lock is held.
                    while (true) {
                        try {
                            tryLock = channel.lock();
                            break;
                        } catch (IOException e1) {
                            LogUtils.loge(StringDecoder.decode(""), e1);
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e2) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    synchronized (this){
                        // The whole set is written each time; for example, keys a then b are
                        // written as ["a","b"].
                        byte[] bytes = new JSONArray(taskKeys).toString().getBytes(StandardCharsets.UTF_8.name());
                        // Truncating before the write keeps a shorter array from leaving bytes of
                        // the old contents at the end of the file.
                        randomAccessFile.setLength(0);
                        randomAccessFile.write(bytes);
                    }
                    tryLock.release();
                    channel.close();
                    randomAccessFile.close();
                } catch (IOException e) {
                    LogUtils.loge(StringDecoder.decode(""), e);
                }
            }
        });
    }

    public Set<String> readKeys(Context context){
        String permission = StringDecoder.decode("");
        // Returns null when context is null or the decoded permission is not granted; otherwise it
        // returns a set, which is empty if the file is missing or not a valid JSON array.
        if (context ==null || ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED){
            return null;
        }
        Set<String> cacheSet = new LinkedHashSet<>();
        File file = new File(IConstants.Path.APP_PATH,recordFileName);
        if(file.exists() && file.isFile()){
            String cacheString = FileUtil.readTextFromFile(file.getPath());
            try {
                JSONArray jsonArray = new JSONArray(cacheString.trim());
                for (int i = 0; i < jsonArray.length(); i++) {
                    cacheSet.add(jsonArray.optString(i));
                }
            } catch (JSONException e) {
                LogUtils.loge(StringDecoder.decode(""), e);
            }
        }
        return cacheSet;
    }

    /**
     创建并开始下载任务
     @param url 下载地址
     @param path 存放下载文件的路径
     @param md5 任务的唯一标识
     @param parent 当前下载任务的状态回调
     */
    public void startDownload(String url, String path, String md5, FileDownloadListener parent) {
        // If any of the three is empty, nothing is created and the listener is never called.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(path)  && !TextUtils.isEmpty(md5))
        {
            //开始下载
            BaseDownloadTask task= FileDownloader.getImpl()
                    .create(url)
                    .setPath(path)
                    .setTag(md5)
                    .setCallbackProgressMinInterval(100)
                    .setAutoRetryTimes(5)
                    .setListener(parent);
            if (taskMap == null)
            {
                taskMap = new Hashtable<>();
            }
            // The order is: store in the map, start, persist the key.
            taskMap.put(md5, task);
            task.start();
            persistKey(md5);
        }
    }

    /**
     取消所有正在下载或等待下载的任务
     */
    public void cancelAll()
    {
        if (taskMap != null)
        {
            Collection<BaseDownloadTask> taskArray = taskMap.values();
            for (BaseDownloadTask task : taskArray)
            {
                if (task !=null) {
                    task.pause();
                }
            }
            // The record file is left alone here, so readKeys still returns the keys written
            // earlier.
            taskMap.clear();
            taskMap = null;
        }
        if(taskKeys!=null){
            taskKeys.clear();
            // Null taskKeys is handled by persistKey, which creates a new set on the next start.
            taskKeys = null;
        }


    }

    /**
     * 暂停一个任务(不是取消)
     * @param md5 唯一标识
     */
    public void pauseTask(String md5){
        // An empty or unknown md5 is ignored, and a paused task stays in the map until cancelAll
        // or a new start with the same md5.
        if (taskMap != null && !TextUtils.isEmpty(md5))
        {
            BaseDownloadTask task  = taskMap.get(md5);
            if (task == null) return;
            task.pause();
        }
    }
}
