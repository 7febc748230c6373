/*
 * Singleton that posts a push ID and its type to the push service, or asks it to check the ID
 * stored for a type.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.obraren.tool.network.NetworkClient;
import com.obraren.tool.network.NetworkParams;
import com.obraren.tool.network.response.IResponse;
import com.obraren.tool.utils.EnvironmentCheck;

public class PushIdManager {
    /**
     * volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PushIdManager instance;

    private final String tag = PushIdManager.class.getSimpleName();

    /**
     * Read once when the instance is built; later changes to the environment check do not affect
     * logging.
     */
    private final boolean isDebug = EnvironmentCheck.isCheckEnabled();

    /**
     * The context is accepted but not stored or used.
     */
    private PushIdManager(Context context) {

    }

    public static PushIdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (PushIdManager.class) {
                if (instance == null) {
                    instance = new PushIdManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Posts pushId and type as form parameters; the caller's IResponse gets the result.
     */
    public void uploadPushId(int type, String pushId, IResponse<Object> iResponse) {
        NetworkClient.post(NetworkParams.getUrl("push-service-api/api/pushId/post"))
                .addParam("pushId", pushId)
                .addParam("type", type)
                .execute(iResponse);
    }

    /**
     * Fire-and-forget wrapper: success is logged only in debug, while failures are always logged
     * as warnings with code and message.
     */
    public void reportPushId(int type, String pushId) {
        uploadPushId(type, pushId, new IResponse<Object>() {
            @Override
            public void onSuccess(Object data) {
                if (isDebug) {
                    Log.d(tag, "pushId uploaded, type " + type);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.w(tag, "pushId upload failed: " + code + " " + msg);
            }
        });
    }

    /**
     * Sends only the type and expects the server to return a String to the caller.
     */
    public void checkPushId(int type, IResponse<String> iResponse) {
        NetworkClient.post(NetworkParams.getUrl("push-service-api/api/pushId/checkCS"))
                .addParam("type", type)
                .execute(iResponse);
    }
}
