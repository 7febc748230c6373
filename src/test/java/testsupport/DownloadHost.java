package testsupport;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.MessageSnapshotGate;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.obraren.sceneadsdk.adcore.ad.adsources.mustang.MustangDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.AdDownloadManager;
import com.obraren.sceneadsdk.adcore.ad.adsources.zhike_ad.download.DownloadUrlCache;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.sceneadsdk.base.common.IConstants;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import unnamed.RewardDownloadManager;

/**
 * The host side of the download tests, which run in the program's process (AppHost): FileDownloader's download service
 * runs in the test's process (its binder is handed to the app's bindService); a download manager of this test
 * registers its install receiver with this test's application; on stop the download singletons, the statistics
 * pipeline and the service binding are put back.
 */
public final class DownloadHost {

    private ServiceController<FileDownloadService.SeparateProcessService> service;

    public void start(Application app) {
        ReflectionHelpers.setStaticField(SceneAdSdk.class, "receiverRegistered", false);
        // the pages the launch started are not the downloads' installer
        shadowOf(app).clearNextStartedActivities();
        // the SDK's download folder is fixed when its constants load: the installer's file provider looks there
        ShadowEnvironment.setExternalStorageDirectory(new File(IConstants.Path.APP_PATH).toPath());
        FileDownloader.setup(app);
        service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create();
        // one process holds both ends: the service's messages go straight to the app's gate (as through the binder)
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        ComponentName name = new ComponentName(app, FileDownloadService.SeparateProcessService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(name,
                service.get().onBind(new Intent().setComponent(name)));
    }

    public void stop() throws Exception {
        // the reward-download manager tracks its task states: the statistics pipeline it started goes too
        StatBackend.restartStatistics(true);
        FileDownloader.getImpl().unBindService();
        shadowOf(Looper.getMainLooper()).idle();
        service.destroy();
        MessageSnapshotFlow.getImpl().setReceiver(new MessageSnapshotGate());
        Object reward = ReflectionHelpers.getStaticField(RewardDownloadManager.class, "instance");
        if (reward != null && EventBus.getDefault().isRegistered(reward)) {
            EventBus.getDefault().unregister(reward);
        }
        ReflectionHelpers.setStaticField(RewardDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AdDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(MustangDownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadUrlCache.class, "instance", null);
    }

    /** A server answer for every request (FileDownloader asks twice: a trial connection, then the download). */
    public static Dispatcher serving(byte[] body) {
        return new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(new Buffer().write(body));
            }
        };
    }

    /** Runs the main looper (10 ms of its clock for 10 ms of real time) until the condition holds (downloads run on FileDownloader's threads). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // the looper's clock moves on with the real one: FileDownloader posts its messages with a delay
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }
}
