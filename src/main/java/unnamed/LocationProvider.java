/*
 * An ARouter-discoverable provider contract whose only own method, updateCount, receives a single
 * integer count.
 */
package unnamed;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 广告 SDK 就绪回调的计数接收方
 */
public interface LocationProvider extends IProvider {

    void updateCount(int count);
}
