/*
 * ARouter interceptor that checks each navigation URI for a decoded marker and reroutes it when
 * found. A matching URI is URL-encoded. If the user has a non-empty access token, navigation goes
 * to a decoded route carrying that encoded URI, and the original navigation is interrupted.
 * Otherwise, and for all other URIs, the original navigation continues.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecoder;

import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * 描述：登录拦截器
 */
@Interceptor(name = "", priority = 11)
public class WebUrlInterceptor implements IInterceptor {

    private String tag = WebUrlInterceptor.class.getSimpleName();

    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context;
    }

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {

        boolean webUrl = false;
        String url = null;

        Uri uri = postcard.getUri();
        if (uri != null && uri.toString().contains(StringDecoder.decode("")))  {
            webUrl = true;
            url = uri.toString();
            if (url.contains(StringDecoder.decode(""))) {
                // When the second marker is present, the nine characters starting at it stay with
                // the prefix and everything after them is URL-decoded first. The whole string is
                // then encoded once, so an already encoded tail is not encoded twice.
                String param = url.substring(url.indexOf(StringDecoder.decode("")) + 9);
                url = URLEncoder.encode(url.substring(0, url.indexOf(StringDecoder.decode("")) + 9) + URLDecoder.decode(param));
            } else {
                url = URLEncoder.encode(url);
            }
        }

        if (webUrl) {
            boolean isLogin = !TextUtils.isEmpty(UserSession.getAccessToken());
            if (isLogin) {
                try {
                    if (url != null) {
                        ARouter.getInstance().build(Uri.parse(StringDecoder.decode("") + url)).navigation();
                    } else {
                        ARouter.getInstance().build(StringDecoder.decode("")).navigation();
                    }
                } catch (Exception e) {}
                // The original postcard is interrupted whether or not the new navigation threw,
                // since navigation exceptions are swallowed above.
                callback.onInterrupt(null);
            } else {
                callback.onContinue(postcard);
            }
        } else {
            callback.onContinue(postcard);
        }
    }
}
