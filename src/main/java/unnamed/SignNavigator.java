/*
 * Opens an ARouter route with a decoded path, passing from as a string extra and navigating with
 * the given context.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecoder;

/**
 * 打开签到页，带上来源
 */
public final class SignNavigator {

    /**
     * Static-only utility, so it cannot be instantiated.
     */
    private SignNavigator() {
    }

    public static void navigate(Context context, String from) {
        ARouter.getInstance().build(StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), from)
                .navigation(context);
    }
}
