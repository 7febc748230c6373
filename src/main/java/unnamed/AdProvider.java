/*
 * Routable ad service contract: release held resources, and preload ads with an activity checker.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface AdProvider extends IProvider {

    void release();

    void preloadAd(Context context, ActivityChecker onBackground);

}
