/*
 * Tells a callback whether the feature is "used together". When CheckSwitch is off, it answers
 * false at once. Otherwise it waits 5000 ms on the UI thread and answers false only if ResultFlag
 * is unset and ResultCondition holds, and true in every other case.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.thread.ThreadUtils;

public class DelayedCallbackHelper {

    public interface ResultCallback{
        void call(boolean isUsedTogether);
    }

    public static void checkAndNotify(ResultCallback callback){
        if(CheckSwitch.isEnabled()){
            ThreadUtils.runInUIThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!ResultFlag.isSet() && ResultCondition.isMet()) {
                        callback.call(false);
                    } else {
                        callback.call(true);
                    }
                }
            },5000);
        }else{
            callback.call(false);
        }
    }
}
