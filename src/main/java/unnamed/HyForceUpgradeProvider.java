/*
 * ARouter-registered provider that forwards its lifecycle to UpgradeManager: preloadAd passes the
 * context and checker to UpgradeManager.init, and release runs the upgrade check.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/toolforceupgrade/provider/hyForceUpgradeService")
public class HyForceUpgradeProvider implements AdProvider {

    @Override
    public void init(Context context) {

    }

    @Override
    public void preloadAd(Context context, ActivityChecker activityChecker) {
        UpgradeManager.init(context, activityChecker);
    }

    @Override
    public void release() {
        // The upgrade check runs on release rather than in init, which does nothing here.
        UpgradeManager.checkUpgrade();
    }
}
