/*
 * Tracks reward-download tasks keyed by package, passes status changes on to listeners and list
 * observers, and reports them to statistics. addTask registers an item and lazily creates one
 * binder per source type, whose install callback feeds updateStatus; onAppInstalled also calls
 * updateStatus with status 1. After every add or remove, a fresh snapshot of the task list is
 * posted to observers on the UI thread. On a foreground event with code 1, a task dialog may be
 * shown for a task whose status is -2, at most twice per package. The single instance is shared
 * across the process and guards its maps with its own monitor.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.reward_download.data.DownloadItem;
import com.obraren.sceneadsdk.adcore.ad.reward_download.view.TaskDialog;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;
import com.obraren.sceneadsdk.base.utils.toast.ToastUtils;
import com.obraren.sceneadsdk.model.event.NotifyChangeForegroundEvent;
import com.obraren.sceneadsdk.statistics.StatisticsManager;
import com.obraren.step_obraren.StringDecoder;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 任意门数据管理。
 *
 */
public class RewardDownloadManager {
    private static final String TAG = StringDecoder.decode("");
    /**
     * Tasks keyed by the value of getPackage(); status updates and removals look items up by this
     * key.
     */
    private Map<String, DownloadItem> downloadTasks;
    /**
     * One binder per source type, created on the first addTask for that type and kept for the life
     * of the instance.
     */
    private Map<String,AbstractBinder> installers;
    private List<RewardDownloadCallback> listeners;
    private static volatile RewardDownloadManager instance;
    private InstallCallback installCallback;
    private List<DownloadListCallback> taskObservers;
    /**
     * Number of task dialogs shown for each package name; entries are only ever put, so the
     * two-dialog cap holds for the life of the instance.
     */
    private Map<String,Integer> dialogCounts;

    private RewardDownloadManager() {
        downloadTasks = new HashMap<>();
        installers = new HashMap<>();
        listeners = new LinkedList<>();
        taskObservers = new LinkedList<>();
        installCallback = new InstallCallback() {
            @Override
            public void onStatusNotify(String packageName, int statusCode) {
                // A status of -2 from a binder is dropped here, so it never reaches updateStatus
                // through this callback.
                if(statusCode != -2) {
                    updateStatus(packageName, statusCode);
                }
            }
        };
        dialogCounts = new HashMap<>();
        // Because this runs in the constructor, the install receiver and the EventBus subscription
        // start on the first getInstance call.
        SceneAdSdk.registerInstallReceiver();
        EventBus.getDefault().register(this);
    }

    /**
     * 弹出任务弹窗
     */
    private synchronized void showTaskDialog() {
        Activity topActivity = SceneAdSdk.getTopActivity();
        if(topActivity == null) {
            return;
        }

        // getTasks returns the map's values view, so this loop reads the live tasks; because this
        // method and addTask/removeTask lock the same monitor, the map cannot change during the
        // loop.
        Collection<DownloadItem> items = getTasks();
        if(items == null) {
            return;
        }

        for (DownloadItem item : items) {
            if(item.getStatus() == -2  && !TextUtils.isEmpty(item.getPackageName())) {
                // Example: a package seen for the first time has count 0, so the dialog shows and
                // 1 is stored; the next event stores 2; after that the package is skipped.
                Integer count = dialogCounts.get(item.getPackageName());
                if(count == null) {count=0;}
                // 同一包名最多弹出两次
                if(count < 2) {
                    new TaskDialog(topActivity).show();
                    dialogCounts.put(item.getPackageName(),++count);
                    // Stops after the first dialog, so one foreground event shows at most one
                    // dialog.
                    break;
                }
            }
        }
    }

    /**
     * 上报任务状态数据
     * @param appName 广告应用名
     * @param status 任务状态
     */
    private void reportStatus(String appName, int status) {
        Map<String,String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), appName);

        String actionType = StringDecoder.decode("");
        // Only statuses -2, 1 and 2 get their own action type; any other status keeps the default
        // set just above.
        switch(status) {
            case -2:
                actionType = StringDecoder.decode("");
                break;
            case 1:
                actionType = StringDecoder.decode("");
                break;
            case 2:
                actionType = StringDecoder.decode("");
                break;
            default:
        }
        map.put(StringDecoder.decode(""),actionType);

        StatisticsManager.getInstance(SceneAdSdk.getApplication()).trackMap(StringDecoder.decode(""),map);
    }

    /**
     * Posting means observers are called on the UI thread, not inside the caller's synchronized
     * block.
     */
    private void scheduleNotify() {
        ThreadUtils.runInUIThread(() -> {
            notifyTaskList();
        });
    }

    private void dispatchTaskUpdate(DownloadItem downloadItem) {
        for (RewardDownloadCallback consumer : listeners) {
            consumer.onDownloadFinished(downloadItem);
        }
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the class lock
     * visible to threads that skip the lock.
     */
    public static RewardDownloadManager getInstance() {
        if(instance == null) {
            synchronized (RewardDownloadManager.class) {
                if(instance == null) {
                    instance = new RewardDownloadManager();
                }
            }
        }

        return instance;
    }

    /**
     * 通知任务列表。
     */
    private void notifyTaskList() {
        // The values are copied, so each observer gets a list that later map changes do not alter.
        LinkedList<DownloadItem> list = new LinkedList<>(downloadTasks.values());
        for (DownloadListCallback consumer : taskObservers) {
            consumer.onDataReady(list);
        }
    }

    private void updateStatus(String pkg, int status) {
        DownloadItem item;
        // Unknown packages are ignored; for a known one, the status is set, listeners are notified
        // on the UI thread and the change is tracked, all under the instance lock.
        synchronized (this) {
            item = downloadTasks.get(pkg);
            if(item != null) {
                item.setStatus(status);

                ThreadUtils.runInUIThread(() -> {
                    dispatchTaskUpdate(item);
                });

                reportStatus(item.getAppName(), status);
            }
        }

    }

    /**
     * 处理事件。
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChangeForeground(NotifyChangeForegroundEvent event) {
        if(event == null) {
            return;
        }

        // Only event code 1 leads to the dialog check; the Subscribe mode makes this method run on
        // the main thread.
        if(event.getCode() == 1) {
            showTaskDialog();
        }
    }

    /**
     * 忽略为空的任务。
     */
    public void ignoreEmptyTask(DownloadItem item) {
        if(item != null) {
            if(TextUtils.isEmpty(item.getPackage())){
                // do nothing
            }
        }
    }

    /**
     * 移除该任务。
     */
    public void onTaskAdded(DownloadItem item) {
        // Delegates to removeTask, which also schedules an observer notification; null items are
        // ignored.
        if(item != null ) {
            removeTask(item.getPackage());
        }
    }

    /**
     * 获取任务列表。
     * @return 返回任务列表
     */
    public Collection<DownloadItem> getTasks() {
        // Returns the map's values view rather than a copy, so it reflects later additions and
        // removals.
        synchronized (this) {
            return downloadTasks.values();
        }
    }


    public void addTaskObserver(DownloadListCallback consumer) {
        if(consumer != null) {
            synchronized (this) {
                // A repeated registration is ignored, so each observer is called once per
                // notification.
                if(!taskObservers.contains(consumer)) {
                    taskObservers.add(consumer);
                }
            }
        }
    }

    public void removeTaskObserver(DownloadListCallback consumer) {
        if(consumer != null) {
            synchronized (this) {
                taskObservers.remove(consumer);
            }
        }
    }
    /**
     * 添加任务。
     */
    public void addTask(DownloadItem item) {
        if(item != null) {
            synchronized (this) {
                String type = item.getSourceType();
                //在此时创建联盟下载处理器，好对下载状态进行监听
                AbstractBinder binder = installers.get(type);
                // The binder is attached to installCallback only when it is first created, so each
                // source type reports statuses through a single callback.
                if(binder == null) {
                    binder = HandlerFactory.create(type);
                    binder.attach(installCallback);
                    installers.put(type,binder);
                }

                // If a task already exists for the same package, it is kept and the new item is
                // dropped, yet observers are still notified.
                if(!downloadTasks.containsKey(item.getPackage())) {
                    downloadTasks.put(item.getPackage(),item);
                }

                //往上层传递，告诉他们有新任务了
                scheduleNotify();
            }
        }
    }

    public void addListener(RewardDownloadCallback listener) {
        if(listener != null) {
            synchronized (this) {
                // A repeated listener is ignored, so each listener gets one onDownloadFinished
                // call per status change.
                if(!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        }
    }

    public void removeListener(RewardDownloadCallback listener) {
        if(listener != null) {
            synchronized (this) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * 移除任务
     * @param pkgName 包名
     */
    public void removeTask(String pkgName) {
        // Removing a package that is not present leaves the map unchanged, but observers are still
        // notified.
        synchronized (this) {
            downloadTasks.remove(pkgName);
            scheduleNotify();
        }
    }

    /**
     * 包名安装通知
     * @param pkgName 包名
     */
    public void onAppInstalled(String pkgName) {
        synchronized (this) {
            Iterator<Map.Entry<String, DownloadItem>> iterator = downloadTasks.entrySet().iterator();
            while(iterator.hasNext()) {
                Map.Entry<String, DownloadItem> next = iterator.next();
                DownloadItem item = next.getValue();
                if( item != null ) {
                    String trimPkg = item.getPackageName();
                    if(TextUtils.equals(trimPkg, pkgName)) {
                        // The match uses getPackageName() but the update uses the map key;
                        // updateStatus only changes the item's status, never the map's structure,
                        // so iterating the entry set here stays valid.
                        updateStatus(next.getKey(), 1);
                        DownloadItem downloadItem = downloadTasks.get(pkgName);
                        if(downloadItem != null) {
                            ThreadUtils.runInUIThread(() ->
                                    ToastUtils.makeText(SceneAdSdk.getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                            );
                        }
                    }
                }
            }
        }
    }

}
