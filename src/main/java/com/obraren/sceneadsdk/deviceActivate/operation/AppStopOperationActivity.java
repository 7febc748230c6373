/*
 * Shows a notice page. start packs the title and content into the launch intent, and onCreate
 * reads them back into two centered text views stacked vertically. The layout is built in code,
 * with no resource file.
 */
package com.obraren.sceneadsdk.deviceActivate.operation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 停服公告页: 显示服务端下发的公告标题和内容
 */
public class AppStopOperationActivity extends Activity {

    /**
     * Extra keys shared by start and onCreate; renaming one without the other leaves the text
     * blank.
     */
    private static final String EXTRA_TITLE = "notice_title";
    private static final String EXTRA_CONTENT = "notice_content";

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, AppStopOperationActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_CONTENT, content);
        // A context that is not an Activity has no task to launch into, so NEW_TASK is added;
        // without it startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        // A missing extra gives null, which TextView shows as empty text.
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        TextView content = new TextView(this);
        content.setGravity(Gravity.CENTER);
        content.setText(getIntent().getStringExtra(EXTRA_CONTENT));
        page.addView(title);
        page.addView(content);
        setContentView(page);
    }
}
