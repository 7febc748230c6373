/*
 * Network controller that fits into BaseNetController by returning its function name from the
 * getFunName hook the base class declares.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

public class ConfigNetController extends BaseNetController {

    private final String funName = StringDecoder.decode("");

    /**
     * The constructor is protected, so instances come only from this package or from subclasses.
     */
    protected ConfigNetController(Context context) {
        super(context);
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    protected void sendRequest(int type, String s, String s1, String s2, String s3, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
    }

}
