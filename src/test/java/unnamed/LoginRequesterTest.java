package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Alipay sign-in through LoginRequester, AuthManager and AlipayAuthHelper; the sign-in service is a stand-in. */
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

        new LoginRequester().requestLogin(recorder);
        // the auth task answers later, on the main thread
        assertEquals(0, recorder.cancelled);
        shadowOf(Looper.getMainLooper()).idle();

        // it answers "not installed" with no result: cancelled, not signed in
        assertEquals(1, recorder.cancelled);
        assertEquals(0, recorder.succeeded);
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
