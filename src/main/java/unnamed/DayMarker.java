/*
 * Stores the moment saveToday runs in app-private SharedPreferences, and isSavedToday checks
 * whether that moment fell on the current calendar day in the default time zone. Both depend on
 * SceneAdSdk having an application: without one, saveToday writes nothing and isSavedToday returns
 * false.
 */
package unnamed;

import android.content.Context;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

import java.util.Calendar;

public class DayMarker {
    private static final String PREF_NAME = StringDecoder.decode("");
    private static final String KEY_SAVED_TIME = StringDecoder.decode("");

    public static void saveToday() {
        if (SceneAdSdk.getApplication() != null) {
            Calendar calendar = Calendar.getInstance();
            long timeInMillis = calendar.getTimeInMillis();
            // apply() writes asynchronously, so the value is visible in this process at once but
            // may reach disk later.
            SceneAdSdk.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                    .putLong(KEY_SAVED_TIME, timeInMillis).apply();
        }
    }

    public static boolean isSavedToday() {
        if (SceneAdSdk.getApplication() != null) {
            long savedTime = SceneAdSdk.getApplication().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(KEY_SAVED_TIME, 0);

            // 0 is the getLong default here, so it stands for "never saved".
            if (savedTime == 0) {
                return false;
            } else {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(savedTime);

                Calendar today = Calendar.getInstance();
                // Comparing YEAR and DAY_OF_YEAR instead of elapsed millis means a save at 23:59
                // checked at 00:01 returns false. Two times on the same date match however far
                // apart they are.
                return today.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                        && today.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR);
            }
        } else {
            return false;
        }
    }
}
