package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface ForceUpgradeService extends IProvider {
    void initService(Context context);
}
