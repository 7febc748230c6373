/*
 * Service interface registered through ARouter's IProvider, declaring SDK setup and logging
 * controls; its static getInstance returns ModuleServices.getInstance().
 */
package unnamed;

import android.app.Application;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ModuleProvider extends IProvider {
    void initWithConfig(Application application, String year, String appToken, String appName, boolean plugin, int innerCode, String outternalCode);
    void setLogEnabled(boolean enabled);
    boolean isInitialized();
    void initSdk(Application application);

    /** 网页动作用到的模块服务 */
    static ModuleServices getInstance() {
        return ModuleServices.getInstance();
    }
}
