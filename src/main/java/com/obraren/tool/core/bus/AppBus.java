package com.obraren.tool.core.bus;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.obraren.step_obraren.StringDecoder;

/**
 * 应用生命周期事件(ActivityLifecycleDispatcher 经 MessageBus 发出: 1 创建, 2 启动, 3 恢复, 11 回到前台);
 * 只转交之后发出的整数事件; owner 为 null 时一直观察
 */
public class AppBus {

    private static final String KEY = StringDecoder.decode("");

    public static void observe(LifecycleOwner owner, Observer<Integer> observer) {
        Observer<Object> events = value -> {
            if (value instanceof Integer) {
                observer.onChanged((Integer) value);
            }
        };
        if (owner == null) {
            MessageBus.observeForever(KEY, events);
        } else {
            // LiveData hands a new observer the last value once the owner starts: skip it, unless another event took its place
            Object[] last = {MessageBus.getValue(KEY)};
            MessageBus.observe(KEY, owner, value -> {
                Object replayed = last[0];
                last[0] = null;
                if (value != replayed) {
                    events.onChanged(value);
                }
            });
        }
    }
}
