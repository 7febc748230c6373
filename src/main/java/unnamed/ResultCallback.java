/*
 * Callback that receives a result string together with a UUIDType-annotated level.
 */
package unnamed;

import com.sdk.engine.UUIDType;

public interface ResultCallback {

    void onResult(@UUIDType int level, String result);
}
