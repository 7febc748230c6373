/*
 * ARouter provider contract whose implementations set up WebView support for a given context.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface InitProvider extends IProvider {
    void initWebView(Context context);
}
