package unnamed;

import android.app.Activity;

/**
 * 对 Activity 不做任何处理的回调实现
 */
public class EmptyActivityCallback implements ActivityCallback {

    /**
     * 界面回调
     *
     * @param activity 回调时传入的界面
     */
    @Override
    public void onActivity(Activity activity) {

    }
}
