/*
 * Loads an A/B group bean at most once per day of year and shares it with listeners. init must run
 * first: it builds the SharedPrefs-backed store, then either fetches from the server when the
 * stored day differs from today or reads the cached bean. A successful fetch caches the bean and
 * records today; a failed one falls back to the cache without recording the day. Listeners added
 * while loading are queued and called once when loading ends; later ones are called at once with
 * the cached bean.
 */
package com.quavafen.stepaward.business.ab.floatwindow;

import android.content.Context;

import com.quavafen.stepaward.business.utils.SharedPrefs;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.response.IResponse;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FloatWindowABManager {
    public static final String TAG = StringDecoder.decode("");
    /**
     * Stays true until the first load ends, by success or by fallback; it decides whether
     * addListener queues a listener or calls it at once.
     */
    private boolean loading = true;
    private FloatWindowABBean cachedBean;
    private FloatWindowStore store;
    private List<FloatWindowListener> listeners = new ArrayList<>();
    private static volatile FloatWindowABManager instance;

    /**
     * Double-checked locking on the class, with a volatile field, creates one shared instance.
     */
    public static FloatWindowABManager getInstance() {
        if (instance == null) {
            synchronized (FloatWindowABManager.class) {
                if (instance == null) {
                    instance = new FloatWindowABManager();
                }
            }
        }
        return instance;
    }

    /**
     * Persists the bean as JSON, plus the day of year of the last successful fetch.
     */
    private static final class FloatWindowStore {
        private static final String DAY_KEY = StringDecoder.decode("");
        private static final String BEAN_KEY = StringDecoder.decode("");
        private static final String CACHE_KEY = StringDecoder.decode("");

        private SharedPrefs prefs;

        private FloatWindowStore(Context context) {
            prefs = SharedPrefs.open(context,StringDecoder.decode(""), 0);
        }

        /**
         * Compares day of year only, so an unset day (-1) never matches, while the same date a
         * year later does.
         */
        private boolean isToday() {
            int currentDay = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            int oldDay = prefs.getInt(DAY_KEY, -1);
            return currentDay == oldDay;
        }

        private void saveBean(FloatWindowABBean bean) {
            LogUtils.logi(TAG, StringDecoder.decode("")+ bean.toJsonString());
            prefs.putString(BEAN_KEY, bean.toJsonString());
            prefs.commit();
        }

        private FloatWindowABBean loadBean() {
            // A missing bean reads as an empty string, which is passed to FloatWindowABBean.parse
            // as is.
            String data = prefs.getString(BEAN_KEY,"");
            return FloatWindowABBean.parse(data);
        }

        private void saveToday() {
            int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
            prefs.putInt(DAY_KEY, today);
            prefs.commit();
        }
    }

    public interface FloatWindowListener {
        void onLoaded(FloatWindowABBean bean);
    }

    private FloatWindowABManager() {}

    public void init(Context context) {
        // Must run before needsFetch, which reads the store.
        store = new FloatWindowStore(context.getApplicationContext());
        if (needsFetch()) {
            fetchFromServer(context);
        } else {
            loadFromCache();
        }
    }

    public void addListener(FloatWindowListener listener) {
        if (loading) {
            LogUtils.logi(TAG, StringDecoder.decode(""));
            listeners.add(listener);
        } else {
            LogUtils.logi(TAG, StringDecoder.decode("")+ cachedBean);
            listener.onLoaded(cachedBean);
        }
    }

    private boolean needsFetch() {
        return !store.isToday();
    }

    private void fetchFromServer(Context context) {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        FloatWindowABApi.request(new IResponse<FloatWindowABBean>() {
            @Override
            public void onSuccess(FloatWindowABBean data) {
                // The bean is cached and saved before listeners run, so they and later addListener
                // calls see the same data.
                cachedBean = data;
                saveBean(data);
                notifyListeners();
            }

            @Override
            public void onFailure(String errorMsg, String code) {
                LogUtils.loge(StringDecoder.decode(""), StringDecoder.decode("")+ errorMsg + StringDecoder.decode("") + code);
                // On failure the stored bean is used, and since no day is saved, the next init
                // fetches again.
                loadFromCache();
            }
        });
    }

    private void loadFromCache() {
        LogUtils.logi(TAG, StringDecoder.decode(""));
        cachedBean = store.loadBean();
        notifyListeners();
    }

    private void notifyListeners() {
        // Set false before notifying, so a listener that adds another listener gets called at once
        // instead of being queued during the loop.
        loading = false;
        if (listeners.size() > 0) {
            for (FloatWindowListener listener : listeners) {
                listener.onLoaded(cachedBean);
            }
            // Each queued listener is called once, and the queue is then emptied.
            listeners.clear();
        }
    }

    private void saveBean(FloatWindowABBean bean) {
        store.saveBean(bean);
        // The day is saved only after the bean, so a recorded day always has a saved bean behind
        // it.
        store.saveToday();
    }

    public boolean isDefaultGroup(FloatWindowABBean abBean) {
        // A null bean counts as the default group and as outside the other group; both checks
        // compare the group name ignoring case.
        if (abBean == null) return true;
        return StringDecoder.decode("").equalsIgnoreCase(abBean.getGroup());
    }

    public boolean isInGroup(FloatWindowABBean abBean) {
        if (abBean == null) return false;
        return StringDecoder.decode("").equalsIgnoreCase(abBean.getGroup());
    }
}
