/*
 * BaseEvent subclass that carries a ConfigBean; both code and data pass straight to the base
 * constructor.
 */
package unnamed;

import com.obraren.sceneadsdk.adcore.config.data.ConfigBean;
import com.obraren.sceneadsdk.base.common.BaseEvent;

/**
 * 应用配置已更新(1)
 */
public class ConfigEvent extends BaseEvent<ConfigBean> {

    public ConfigEvent(int code, ConfigBean data) {
        super(code, data);
    }
}
