/*
 * InitProvider registered with ARouter under the webview service path. init does nothing, and
 * initWebView passes the context to WebViewHelper.init.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/toolwebview/provider/webviewService")
public class WebViewServiceProvider implements InitProvider {

    @Override
    public void init(Context context) {
    }

    @Override
    public void initWebView(Context context) {
        com.obraren.tool.web.WebViewHelper.init(context);
    }

}
