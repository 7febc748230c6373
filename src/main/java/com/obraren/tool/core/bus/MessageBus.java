package com.obraren.tool.core.bus;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.obraren.tool.utils.AppExecutors;

import java.util.HashMap;

/**
 * 按 key 分发消息的事件总线, 观察者随 LifecycleOwner 的生命周期自动解除
 */
public class MessageBus {

    private static final HashMap<String, MutableLiveData<Object>> channels = new HashMap<>();

    private static synchronized MutableLiveData<Object> channel(String key) {
        MutableLiveData<Object> liveData = channels.get(key);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            channels.put(key, liveData);
        }
        return liveData;
    }

    public static void post(String key, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            channel(key).setValue(value);
        } else {
            channel(key).postValue(value);
        }
    }

    static Object getValue(String key) {
        return channel(key).getValue();
    }

    @SuppressWarnings("unchecked")
    public static <T> void observe(String key, LifecycleOwner owner, Observer<T> observer) {
        channel(key).observe(owner, (Observer<Object>) observer);
    }

    @SuppressWarnings("unchecked")
    public static <T> void observeForever(String key, Observer<T> observer) {
        // LiveData takes an observer on the main thread only: one from a worker is handed there, as post hands values
        AppExecutors.runOnMainThread(() -> {
            MutableLiveData<Object> liveData = channel(key);
            // LiveData hands a new observer the last value at once: skip that one, pass on what is posted later
            boolean[] skip = {liveData.getValue() != null};
            liveData.observeForever(value -> {
                if (skip[0]) {
                    skip[0] = false;
                    return;
                }
                ((Observer<Object>) observer).onChanged(value);
            });
        });
    }
}
