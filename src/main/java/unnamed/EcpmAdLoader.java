/*
 * An ad loader base that parses ECPM strings into a stored value, picks a statistics label from
 * that value's state, and reports show failures with error details when the listener accepts them.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.step_obraren.StringDecoder;

public abstract class EcpmAdLoader extends AdLoader {

    /**
     * 广告 ECPM，返回非负数或以下数值：
     * -1.0 代表没有此项数值
     * -2.0 代表此项值不可转换成double类型
     * Double.MIN_VALUE 代表尚未解析
     */
    private double ecpm = Double.MIN_VALUE;

    public EcpmAdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                        IAdListener adListener, AdWorkerParams adWorkerParams, String adPositionKey) {
        super(context, source, positionConfigItem, adListener, adWorkerParams, adPositionKey);
    }

    /**
     * 通知展示失败
     */
    protected void notifyShowFailed(int errorCode, String errorMessage) {
        // Listeners of the richer interface get the code and message wrapped in an ErrorInfo,
        // plain listeners get the no-argument callback, and a null listener gets nothing.
        if (adListener != null) {
            if (adListener instanceof IAdListener2) {
                ((IAdListener2) adListener).onAdShowFailed(new ErrorInfo(errorCode, errorMessage));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    /**
     * 获取Ecpm统计标签
     *
     * @return 根据 ECPM 解析状态返回的标签
     */
    protected final String getEcpmLabel() {
        // There are three labels: one for a missing value, one for a value not yet parsed that
        // depends on the high-ECPM pool, and one for every other state, including the
        // unconvertible -2.0 marker.
        if (ecpm == -1.0) {
            // 缺少ECPM值
            return StringDecoder.decode("CwgH");
        } else if (ecpm == Double.MIN_VALUE) {
            // 尚未解析ECPM
            return isHighEcpmPool() ? StringDecoder.decode("CAgG") : StringDecoder.decode("AAgG");
        } else {
            return StringDecoder.decode("CwgF");
        }
    }

    /**
     * 解析ECPM
     *
     * @param nullableEcpmStr 字符串ECPM，eg.1234 (代表 12.34)
     * @return ecpm
     */
    protected final double parseEcpm(@Nullable String nullableEcpmStr) {
        if (nullableEcpmStr == null || nullableEcpmStr.isEmpty()) {
            ecpm = -1.0;
            return ecpm;
        }

        try {
            ecpm = Double.parseDouble(nullableEcpmStr);
            // The parsed value is divided by 100, so "1234" becomes 12.34; a non-numeric string
            // such as "abc" throws, and -2.0 is stored instead.
            ecpm = ecpm / 100.0;
        } catch (Exception ignore) {
            ecpm = -2.0;
        }
        return ecpm;
    }

    /**
     * 是否高ECPM广告池
     */
    protected final boolean isHighEcpmPool() {
        // A property value of 5 marks the high-ECPM pool.
        return property == 5;
    }

    @Override
    public boolean isSupportCalculateECPM() {
        // Every subclass reports ECPM support unless it overrides this.
        return true;
    }
}
