// Stand-in for the step-counter SDK (com.youbale.stepcounter): reads today's step count that the counter keeps.
package com.youbale.stepcounter.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StepUtils {
    static final String PREFS = "step_counter";
    static final String KEY_DAY = "day";
    static final String KEY_STEPS = "steps";
    private final Context context;

    public StepUtils(Context context) {
        this.context = context;
    }

    /** Today's steps; 0 on a new day. */
    public int getTotalStepNum() {
        SharedPreferences prefs = prefs(context);
        return today().equals(prefs.getString(KEY_DAY, "")) ? prefs.getInt(KEY_STEPS, 0) : 0;
    }

    /** Keeps today's step count. */
    public static void saveTodaySteps(Context context, int steps) {
        prefs(context).edit().putString(KEY_DAY, today()).putInt(KEY_STEPS, steps).apply();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }
}
