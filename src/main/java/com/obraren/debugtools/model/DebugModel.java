/*
 * One debug topic: a title, an optional click action, an ordered item list and a unique tag used
 * to find the model again from an Intent. appendItem returns this so that items can be chained.
 */
package com.obraren.debugtools.model;

import android.content.Context;

import com.obraren.debugtools.model.subitem.DebugModelItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 调试主题：一级页面上的一行。带点击动作的主题点击后执行动作，否则打开列出其条目的二级页面
 */
public class DebugModel {
    /**
     * Seeded from the current time, and incrementAndGet hands each new model the next value. A
     * seed of 1000 gives 1001, then 1002, and values stay unique across threads.
     */
    private static final AtomicLong TAG_SEQUENCE = new AtomicLong(System.currentTimeMillis());

    private final long debugModelTag;
    private final String title;
    private final Runnable clickAction;
    private final List<DebugModelItem> items = new ArrayList<>();

    private DebugModel(String title, Runnable clickAction) {
        this.debugModelTag = TAG_SEQUENCE.incrementAndGet();
        this.title = title;
        this.clickAction = clickAction;
    }

    public static DebugModel newDebugModel(Context context, String title) {
        return new DebugModel(title, null);
    }

    public static DebugModel newDebugModel(Context context, String title, Runnable clickAction) {
        return new DebugModel(title, clickAction);
    }

    public DebugModel appendItem(DebugModelItem item) {
        items.add(item);
        return this;
    }

    public long getDebugModelTag() {
        return debugModelTag;
    }

    public String getTitle() {
        return title;
    }

    public Runnable getClickAction() {
        return clickAction;
    }

    /**
     * Returns the live list, so changes made by a caller alter what the second page shows.
     */
    public List<DebugModelItem> getItems() {
        return items;
    }
}
