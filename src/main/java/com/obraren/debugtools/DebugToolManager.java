/*
 * Holds one process-wide set of debug models: an ordered list that drives the debug pages and a
 * map for lookup by tag. The list and the map are filled separately, by addModel and
 * registerModel, so a model sits in both only if both are called. openDebugPage reads the list to
 * pick which page to open.
 */
package com.obraren.debugtools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obraren.debugtools.model.DebugModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DebugToolManager {
    private Context appContext;
    private List<DebugModel> models;
    private HashMap<Long, DebugModel> modelsByTag;
    private static volatile DebugToolManager instance = null;

    private DebugToolManager(Context context) {
        this.appContext = context.getApplicationContext();
        models = new ArrayList<>();
        modelsByTag = new HashMap<>();
    }

    /**
     * Only the first call's context is used; later calls return the existing manager whatever they
     * pass.
     */
    public static DebugToolManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DebugToolManager.class) {
                if (instance == null) {
                    instance = new DebugToolManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Empties only the list, not the tag map, and returns this for chaining.
     */
    public DebugToolManager clearModels() {
        models.clear();
        return this;
    }

    public void openDebugPage() {
        List<DebugModel> debugModels = DebugToolManager.getInstance(appContext).getModels();
        // 如果选项不是多个就单独跳到二级页面
        if (debugModels.size() == 1) {
            DebugToolSecondPageActivity.start(appContext, debugModels.get(0));
            return;
        }
        Intent intent = new Intent(appContext, DebugToolPageActivity.class);
        // appContext comes from getApplicationContext and is never an Activity, so the new-task
        // flag is added before the list page is started.
        if (!(appContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        appContext.startActivity(intent);
    }


    /**
     * Returns the live list, so changes made by callers affect what the pages show.
     */
    public List<DebugModel> getModels() {
        return models;
    }

    /**
     * 添加对应的调试主题
     *
     * @param model DebugModel
     */
    public DebugToolManager addModel(DebugModel model) {
        models.add(model);
        return this;
    }

    /**
     * 注册调试模块，以 modelTag 为键存储
     *
     * @param model DebugModel
     */
    public void registerModel(DebugModel model) {
            // A second model with the same tag replaces the first.
            modelsByTag.put(model.getDebugModelTag(), model);
    }

    /**
     * 获取对应的model
     *
     * @param tag tag 值
     * @return DebugModel
     */
    public DebugModel getModelByTag(long tag) {
        if (modelsByTag.containsKey(tag)) {
            return modelsByTag.get(tag);
        }
        return null;
    }
}
