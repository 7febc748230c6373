/*
 * Recognises launch data that is a JSON object of one particular type and opens the wheel page
 * through ISupportService with an intent built from it. Any other data, or any exception while
 * parsing or launching, makes canHandle return false.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.adcore.core.launch.LaunchHelper;
import com.obraren.sceneadsdk.base.beans.wheel.WheelConfigBean;
import com.obraren.sceneadsdk.base.common.ad.SceneAdPath;
import com.obraren.sceneadsdk.base.services.ISupportService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * @describe 处理转盘页面Schme
 */
public class WheelSchemeHandler extends ChainLaunchHandler {
    @Override
    public boolean canHandle(Context context, String data) {
        try {
            // Text that is not a JSON object throws here and ends in the catch, which gives false.
            JSONObject jsonObject = new JSONObject(data);
            String type = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(type) && type.equals(StringDecoder.decode(""))) {
                JSONObject dataObject = jsonObject.optJSONObject(StringDecoder.decode(""));
                Intent intent = new Intent();
                SceneAdPath sceneAdPath = new SceneAdPath();
                // The nested object is optional. When present, it is parsed into a
                // WheelConfigBean, and its entry and source fill the path; optString gives empty
                // strings for missing keys.
                if (dataObject != null) {
                    WheelConfigBean wheelConfigBean = JSON.parseObject(dataObject.toString(), WheelConfigBean.class);
                    intent.putExtra(StringDecoder.decode(""), wheelConfigBean);
                    String entry = dataObject.optString(StringDecoder.decode(""));
                    String source = dataObject.optString(StringDecoder.decode(""));
                    sceneAdPath.setActivityEntrance(entry);
                    sceneAdPath.setActivitySource(source);
                    LaunchHelper.putJsonExtra(intent, dataObject);
                }
                //直接跳转转盘页面
                intent.putExtra(StringDecoder.decode(""), sceneAdPath);
                LaunchHelper.putStringExtras(intent, StringDecoder.decode(""), null);
                // The path has been attached to the intent even when no nested object was given.
                ISupportService supportService = ModuleService.getService(ISupportService.class);
                // If no support service is registered, this call throws and the catch turns the
                // result into false. True is returned only after openWheel returns normally.
                supportService.openWheel(context, intent);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
