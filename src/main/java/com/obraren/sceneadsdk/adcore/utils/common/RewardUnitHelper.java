/*
 * Resolves a reward unit text once and caches it in a static field, then substitutes it for a
 * placeholder in strings and TextViews. The unit comes from the ad params if they set one.
 * Otherwise a product-id-specific or default constant is used. It also checks whether the product
 * id falls in a fixed numeric range.
 */
package com.obraren.sceneadsdk.adcore.utils.common;

import android.text.TextUtils;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;

public class RewardUnitHelper {

    // 缓存奖励单位，避免多次去取
    public static String rewardUnitCache;
    /**
     * 占位符key
     */
    public static final String placeholderKey = StringDecoder.decode("");
    public static final String fixedUnitText = StringDecoder.decode("");
    public static String firstPresetUnit = StringDecoder.decode("");
    public static String secondPresetUnit = StringDecoder.decode("");
    public static String thirdPresetUnit = StringDecoder.decode("");
    public static String fourthPresetUnit = StringDecoder.decode("");
    public static String fifthPresetUnit = StringDecoder.decode("");

    /**
     * 翻译占位符
     * @param str 目标字符串
     * @return 已替换占位符字符串
     */
    public static String replacePlaceholder(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String rewardUnit = getRewardUnit2();
        // replaceAll treats the key as a regular expression and the unit as a replacement pattern,
        // so '$' or '\' inside the unit would be interpreted rather than copied.
        return str.replaceAll(placeholderKey, rewardUnit);
    }

    /**
     * The product id must parse as an int between 14000 and 14499 inclusive. A null or non-numeric
     * id throws NumberFormatException, which is caught, so the result is false.
     */
    public static boolean isAdVersionInRange() {
        boolean isInRange = false;
        try {
            int prdId = Integer.valueOf(SceneAdSdk.getPrdid());
            isInRange = 14000 <= prdId && prdId <= 14499;
        } catch (NumberFormatException e) {}

        return isInRange;
    }

    /**
     * 获取奖励单位(优先级为空的情况下，会获取prdid进行纠错处理)
     * @return 奖励单位
     */
    public static String getRewardUnit2() {
        // Only a non-empty cached value short-circuits. If the resolved unit is empty, it is
        // cached as empty and resolved again on the next call.
        if (!TextUtils.isEmpty(rewardUnitCache)) {
            return rewardUnitCache;
        }

        String prdid = SceneAdSdk.getPrdid();
        String targetText = StringDecoder.decode("");
        String adReward = SceneAdSdk.getAdParams() != null ? SceneAdSdk.getAdParams().getRewardUnit() : "";
        if (!TextUtils.isEmpty(adReward)) {
            targetText = adReward;
        } else {
            if (StringDecoder.decode("").equals(prdid)) {
                targetText = StringDecoder.decode("");
            }
        }
        rewardUnitCache = targetText;
        return targetText;
    }

    /**
     * 应用奖励单位口径(替换占位符)
     * @param textView 目标TextView
     */
    public static void applyRewardUnit(TextView textView) {
        if (textView == null) {
            return;
        }
        CharSequence text = textView.getText();
        // Only plain String text is replaced. Spanned or other CharSequence text is left
        // unchanged.
        if (text instanceof String) {
            textView.setText(((String) text).replaceAll(placeholderKey, getRewardUnit2()));
        }
    }



}
