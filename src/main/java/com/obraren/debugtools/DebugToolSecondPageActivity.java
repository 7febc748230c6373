/*
 * Second-level debug screen showing the item views of one DebugModel. start registers the model
 * with DebugToolManager and puts only its numeric tag in the Intent. onCreate finds the model
 * again by that tag, so the model object itself never travels through the Intent.
 */
package com.obraren.debugtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.obraren.debugtools.model.DebugModel;
import com.obraren.debugtools.model.subitem.DebugModelItem;

/**
 * 调试工具二级页面：列出一个调试主题的条目
 */
public class DebugToolSecondPageActivity extends Activity {
    private static final String EXTRA_MODEL_TAG = "debug_model_tag";

    public static void start(Context context, DebugModel model) {
        // Registration has to happen before the launch, because onCreate can find the model only
        // through the manager.
        DebugToolManager.getInstance(context).registerModel(model);
        Intent intent = new Intent(context, DebugToolSecondPageActivity.class);
        intent.putExtra(EXTRA_MODEL_TAG, model.getDebugModelTag());
        if (!(context instanceof Activity)) {
            // A non-Activity context, such as the application, needs NEW_TASK to start an
            // activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DebugModel model = DebugToolManager.getInstance(this)
                .getModelByTag(getIntent().getLongExtra(EXTRA_MODEL_TAG, -1));
        // When the lookup returns null, the page closes before building any views. A missing extra
        // is looked up as -1.
        if (model == null) {
            finish();
            return;
        }
        setTitle(model.getTitle());
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (DebugModelItem item : model.getItems()) {
            list.addView(item.createView(this));
        }
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(list);
        setContentView(scrollView);
    }
}
