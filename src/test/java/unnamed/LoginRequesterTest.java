package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.alipay.sdk.app.H5OpenAuthActivity;
import com.blankj.utilcode.util.Utils;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Alipay sign-in through LoginRequester, AuthManager and AlipayAuthHelper to the Alipay SDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginRequesterTest {
    private Application app;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    @Test
    public void withoutTheAlipayAppTheLoginIsCancelledOnce() {
        new LoginRequester().requestLogin(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, recorder.cancelled);
        assertEquals(0, recorder.succeeded);
        assertEquals(0, recorder.failed);
    }

    @Test
    public void theSignInServiceSignsNobodyIn() {
        // an app answers the Alipay check intent (its action and url are the code's hidden values, "" here)
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "AlipayEntry";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("", Uri.parse("")), alipay);

        // the SDK starts from the screen on top, and refuses a call within 3 s of the clock's start
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        new LoginRequester().requestLogin(recorder);
        shadowOf(Looper.getMainLooper()).idle();

        // the SDK finds no genuine Alipay app here and opens its web auth page: nobody signed in, nothing answered yet
        assertEquals(H5OpenAuthActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, recorder.cancelled + recorder.succeeded + recorder.failed);
    }

    private static class Recorder implements CallbackListener<JSONObject> {
        int succeeded;
        int cancelled;
        int failed;

        @Override
        public void onSuccess(JSONObject data) {
            succeeded++;
        }

        @Override
        public void onCancel() {
            cancelled++;
        }

        @Override
        public void onError() {
            failed++;
        }
    }
}
