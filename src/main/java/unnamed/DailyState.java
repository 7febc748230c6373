/*
 * Persists a user's daily state through a SharedPrefs store opened from the given Context: an
 * account string also cached in memory, an enabled switch, a check-in flag with a count, and the
 * day of year of the last check-in. Writers put values and then commit, while readers fall back to
 * defaults for absent keys.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.Calendar;

import com.quavafen.stepaward.business.utils.SharedPrefs;
import com.obraren.step_obraren.StringDecoder;

public class DailyState {
    public static final String accountKey = StringDecoder.decode("");
    private static final String tokenKey = StringDecoder.decode("");
    private static final String enabledKey = StringDecoder.decode("");
    private static final String counterKey = StringDecoder.decode("");
    private static final String sessionKey = StringDecoder.decode("");
    private static final String nameKey = StringDecoder.decode("");
    private static final String flagKey = StringDecoder.decode("");
    private static final String lastDayKey = StringDecoder.decode("");

    private Context context;
    private SharedPrefs prefs;
    private String account;

    public DailyState(Context context) {
        this.context = context;
        prefs = SharedPrefs.openPrefs(context);
    }

    private String loadAccount() {
        return prefs.getString(accountKey, "");
    }

    /**
     * Returns the in-memory account when it is non-empty; otherwise it reads the stored one on
     * every call without caching it.
     */
    public String getAccount() {
        if (TextUtils.isEmpty(account)) {
            return loadAccount();
        }
        return account;
    }

    public void markCheckedInToday() {
        prefs.putInt(lastDayKey, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        prefs.commit();
    }

    /**
     * Defaults to true when the switch was never set.
     */
    public boolean isEnabled() {
        return prefs.getBoolean(enabledKey, true);
    }

    public void setAccount(String account) {
        // Input equal to this decoded constant is ignored, leaving both the field and the stored
        // value unchanged.
        if (account.equals(StringDecoder.decode(""))) {
            return;
        }
        this.account = account;
        prefs.putString(accountKey, account);
        prefs.commit();
    }

    /**
     * Day of year starts at 1, so the default 0 makes a never-marked store report false. Marking
     * on 1 February stores 32, and a check on that day also reads 32 and returns true.
     */
    public boolean hasCheckedInToday() {
        int lastDay = prefs.getInt(lastDayKey, 0);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        return today == lastDay;
    }

    public void saveCheckIn(boolean flag, int count) {
        prefs.putBoolean(flagKey, flag);
        prefs.putInt(StringDecoder.decode(""), count);
        prefs.commit();
    }

    public void setEnabled(boolean enabled) {
        prefs.putBoolean(enabledKey, enabled);
        prefs.commit();
    }
}
