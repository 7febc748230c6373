/*
 * Keeps one repeating alarm that periodically runs the registered loader handlers, sends a
 * statistics event and calls into the SDK, and logs each start and each firing. The scheduler is a
 * static shared across calls. The first call to startScheduledTask fetches it from TdManager, and
 * later calls cancel alarm 4 before setting it again, so repeated starts replace the alarm rather
 * than stack copies. Log lines go to logcat only in debug mode, and to a local file only when the
 * ad params allow it.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class AdTimerLogger {
    /**
     * Null until the first startScheduledTask call, then reused for the life of the process.
     */
    private static AlarmTaskScheduler scheduler;
    private static final String logFileName = StringDecoder.decode("");

    private static void initSdk(Context context) {
        SceneAdSdk.callXmossHandler();
    }

    private static void writeLog(String msg) {
        if(SceneAdSdk.isDebug()) {
            Log.i(StringDecoder.decode(""), msg);
        }
        // The params object is checked for null before it is read, so file logging is skipped when
        // no params are set.
        boolean canWriteLog = SceneAdSdk.getAdParams() != null && SceneAdSdk.getAdParams().isCanWriteLogFile();
        if(canWriteLog) {
            LogUtils.saveLocal(logFileName).writeContent(msg);
        }
    }

    public static String getCurrentTime() {
        Date date = new Date();
        // A fresh formatter is built on each call because SimpleDateFormat is not thread-safe, so
        // no instance is shared between threads.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(""));
        return dateFormat.format(date);
    }

    public static void startScheduledTask() {
        // On a repeat call the existing alarm with id 4 is cancelled first, so only one copy of it
        // stays scheduled.
        if (scheduler != null) {
            scheduler.cancelAlarm(4);
        }else {
            scheduler = TdManager.getInstance(SceneAdSdk.getApplication()).getOrCreateTd(StringDecoder.decode(""));
        }
        writeLog(getCurrentTime() + StringDecoder.decode(""));
        // Both delays are in milliseconds: 5 * 60 * 1000 = 300000 (five minutes) and 25 * 60 *
        // 1000 = 1500000 (twenty-five minutes). How the scheduler uses each delay, and the
        // boolean, is defined by AlarmTaskScheduler.
        scheduler.scheduleAlarm(4, 5 * 60 * 1000, 25 * 60 * 1000, true, new AlarmTaskScheduler.AlarmCallback() {
            @Override
            public void onAlarm(int i) {
                Application application = SceneAdSdk.getApplication();
                // Without an Application, the handler run, the event and the SDK call are skipped,
                // but the firing is still logged.
                if(application != null) {
                    LoaderRegistry.getInstance().runAllHandlers();
                    JSONObject jsonObject = new JSONObject();
                    AdStatisticsReporter.sendEvent(StringDecoder.decode(""), jsonObject);
                    initSdk(application);
                }
                writeLog(getCurrentTime() + StringDecoder.decode(""));
            }
        });
    }
}
