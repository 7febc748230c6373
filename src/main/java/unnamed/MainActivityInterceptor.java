/*
 * ARouter interceptor that, for marked navigations, reroutes through an intermediate route when
 * this app's activity is not on top. init stores the context that process later uses for the
 * top-activity and package checks, so init must run first. A navigation is marked either by a
 * boolean extra, when it has no URI, or by a substring in its URI. A rerouted navigation is
 * cancelled and then replayed from the intermediate route's arrival callback.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.base.utils.AppHelper;
import com.obraren.step_obraren.StringDecoder;

/**
 * 拦截符合条件的跳转：若当前顶部界面不属于本应用，先打开指定路由，到达后再跳转原目标
 */
@Interceptor(name = "启动主界面拦截器", priority = 10)
public class MainActivityInterceptor implements IInterceptor {

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        final Uri uri = postcard.getUri();
        // URI navigations are matched by substring and path navigations by a boolean extra, which
        // Bundle.getBoolean reports as false when it is absent.
        boolean intercept = uri == null ? postcard.getExtras().getBoolean(StringDecoder.decode("")) : postcard.getUri().toString().contains(StringDecoder.decode(""));
        if (intercept) {
            String className = AppHelper.getTopActivityClassName(context);
            String packageName = context.getPackageName();
            // 顶部界面不属于本应用时，先打开指定路由，到达后再跳转原目标
            if (className != null && !className.contains(packageName)) {
                ARouter.getInstance().build(StringDecoder.decode(""))
                        .navigation(null, new NavCallback() {
                            @Override
                            public void onArrival(Postcard arrived) {
                                if (uri != null) {
                                    final Postcard card = ARouter.getInstance().build(uri);
                                    card.navigation();
                                } else {
                                    // Path navigations are replayed with their original extras.
                                    ARouter.getInstance().build(postcard.getPath()).with(postcard.getExtras()).navigation();
                                }
                            }
                        });
                // Interrupts the original navigation so it happens only once, from onArrival.
                callback.onInterrupt(null);
                return;
            }
        }
        callback.onContinue(postcard);
    }
}
