/*
 * An ARouter provider contract with one call that starts push services for a Context.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 推送服务：按手机品牌初始化厂商推送
 */
public interface IPushProvider extends IProvider {

    void initPush(Context context);
}
