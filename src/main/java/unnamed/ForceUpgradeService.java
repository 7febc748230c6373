/*
 * ARouter provider contract: set up with a Context, then report a router class name.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ForceUpgradeService extends IProvider {
    void initService(Context context);

    /**
     * @return 按简单类名解析页面全类名的类的名字
     */
    String getRouterClassName();
}
