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

    /** 注销操作进行中 */
    private static boolean logoutOperating;

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutHintActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 标记注销进行中, 并关掉发起注销的页面
     */
    public static void logoutOperating(Activity activity) {
        logoutOperating = true;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    public static boolean isLogoutOperating() {
        return logoutOperating;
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
