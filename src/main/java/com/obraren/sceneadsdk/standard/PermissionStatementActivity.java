/*
 * Fills the screen with one centered text view built in code. Because that view is the whole
 * content, a tap anywhere on the page finishes the activity.
 */
package com.obraren.sceneadsdk.standard;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.obraren.step_obraren.StringDecoder;

/**
 * 权限用途说明页: 申请电话权限时一并显示, 点击关闭
 */
public class PermissionStatementActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView statement = new TextView(this);
        statement.setGravity(Gravity.CENTER);
        statement.setText(StringDecoder.decode(""));
        statement.setOnClickListener(v -> finish());
        setContentView(statement);
    }
}
