/*
 * WorkManager job that posts a foreground duration and a launch count from its input data as two
 * user events. It then sends the device's total step count through a new RetryingFetcher that has
 * no result callback.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.youbale.stepcounter.utils.StepUtils;

public class StepSyncWorker extends Worker {

    public StepSyncWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    /**
     * 同步：今日步数上报服务器，AdIntervalTracker 提交的前台时长和今日启动次数作为用户事件上报
     */
    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        // Both values default to 0 when they are missing from the input data, so the events are
        // still posted.
        int duration = getInputData().getInt(AdIntervalTracker.KEY_DURATION, 0);
        int count = getInputData().getInt(AdIntervalTracker.KEY_COUNT, 0);
        SceneAdSdk.postUserEvent(AdIntervalTracker.KEY_DURATION, String.valueOf(duration));
        SceneAdSdk.postUserEvent(AdIntervalTracker.KEY_COUNT, String.valueOf(count));
        new RetryingFetcher(context, null).fetchAndReport(new StepUtils(context).getTotalStepNum());
        // Always reports success once the calls return, so WorkManager does not retry this run.
        return Result.success();
    }
}
