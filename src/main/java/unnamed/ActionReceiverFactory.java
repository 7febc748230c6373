/*
 * Builds a broadcast receiver that turns two intent actions into start or stop callbacks carrying
 * the intent's data string. It registers the receiver for those actions and one data scheme when a
 * context is given. The receiver is returned either way, so the caller keeps it and handles
 * unregistering.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.obraren.step_obraren.StringDecoder;

public class ActionReceiverFactory {

    /**
     * Both callbacks run from onReceive and get the data string after trimming; the string can be
     * null.
     */
    public interface ActionCallback {
        void onStopEvent(String s);

        void onStartEvent(String s);
    }

    public static BroadcastReceiver createActionReceiver(@Nullable Context context, @Nullable final ActionCallback callback) {
        BroadcastReceiver actionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this,context,intent);
                // getDataString can return null, in which case the split below is skipped and null
                // is passed to the callback.
                String dataString = intent.getDataString();
                // a two-part data string is reduced to its second part
                String[] strings = TextUtils.isEmpty(dataString) ? null : dataString.split(StringDecoder.decode(""));
                // Only an exact two-part split is trimmed; one part, or three or more, keeps the
                // full data string.
                if (strings != null && strings.length == 2) {
                    dataString = strings[1];
                }
                // The two action checks exclude each other; an action matching neither, or a null
                // callback, does nothing.
                if (StringDecoder.decode("").equals(intent.getAction())) {
                    if (null != callback) {
                        callback.onStartEvent(dataString);
                    }
                } else if (StringDecoder.decode("").equals(intent.getAction())) {
                    if (null != callback) {
                        callback.onStopEvent(dataString);
                    }
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(StringDecoder.decode(""));
        intentFilter.addAction(StringDecoder.decode(""));
        // Once the filter has a data scheme, only intents whose data uses that scheme match;
        // intents without data are not delivered.
        intentFilter.addDataScheme(StringDecoder.decode("") );
        // With a null context the filter is built but not used.
        if (null != context) {
            context.registerReceiver(actionReceiver, intentFilter);
        }

        return actionReceiver;
    }
}
