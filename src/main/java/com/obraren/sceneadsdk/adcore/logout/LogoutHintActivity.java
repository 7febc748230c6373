/*
 * Shows a centered text hint page for account logout and offers two static helpers: start opens
 * the page, and logoutOperating finishes a given activity.
 */
package com.obraren.sceneadsdk.adcore.logout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obraren.step_obraren.StringDecoder;

/**
 * 账号注销提示页
 */
public class LogoutHintActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutHintActivity.class);
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK. When started from an Activity, the page joins that activity's
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 关掉发起注销的页面
     */
    public static void logoutOperating(Activity activity) {
        // A null activity or one already finishing is left alone, so repeated calls do not finish
        // it twice.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView hint = new TextView(this);
        hint.setGravity(Gravity.CENTER);
        hint.setText(StringDecoder.decode(""));
        setContentView(hint);
    }
}
