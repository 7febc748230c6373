/*
 * Declares a callback that receives an org.json JSONObject.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Json数据回调接口
 */
public interface JsonCallback {
    void onJsonReceived(JSONObject object);
}
