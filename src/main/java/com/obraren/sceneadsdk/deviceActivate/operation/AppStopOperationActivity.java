package com.obraren.sceneadsdk.deviceActivate.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obraren.step_obraren.StringDecoder;

/**
 * 停服公告页
 */
public class AppStopOperationActivity extends Activity {

    public static void start(Context context) {
        Intent intent = new Intent(context, AppStopOperationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText(StringDecoder.decode(""));
        setContentView(text);
    }
}
