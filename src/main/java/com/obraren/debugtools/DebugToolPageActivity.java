/*
 * First-level debug screen built in code: one button per DebugModel from the shared
 * DebugToolManager, stacked in a ScrollView. A button runs its model's click action when there is
 * one, and otherwise opens the second-level page for that model.
 */
package com.obraren.debugtools;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obraren.debugtools.model.DebugModel;

/**
 * 调试工具一级页面：列出已添加的调试主题
 */
public class DebugToolPageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // The model list is read once here, so models added later show up only after the activity
        // is recreated.
        for (DebugModel model : DebugToolManager.getInstance(this).getModels()) {
            Button button = new Button(this);
            button.setText(model.getTitle());
            // Each lambda captures its own loop model, so every button acts on the model it was
            // created for.
            button.setOnClickListener(v -> {
                if (model.getClickAction() != null) {
                    model.getClickAction().run();
                } else {
                    DebugToolSecondPageActivity.start(this, model);
                }
            });
            list.addView(button);
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}
