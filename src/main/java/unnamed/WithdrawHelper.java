/*
 * Opens a page through ARouter, passing the amount, the direct flag and the source under coded
 * extra keys; the route comes from StringDecoder and the method checks none of its arguments.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecoder;

/**
 * 发起提现：打开提现页，带上金额、是否直接提现和来源
 */
public final class WithdrawHelper {

    private WithdrawHelper() {
    }

    public static void startWithdraw(Context context, String money, boolean direct, String from) {
        ARouter.getInstance().build(StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), money)
                .withBoolean(StringDecoder.decode(""), direct)
                .withString(StringDecoder.decode(""), from)
                .navigation(context);
    }
}
