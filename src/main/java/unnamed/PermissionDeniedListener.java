/*
 * Callback that receives the permission request object and the list of denied permissions.
 */
package unnamed;

import com.permissionx.guolindev.request.oOOO0OoO;

import java.util.List;

public interface PermissionDeniedListener {

    void onDenied(oOOO0OoO permissionBuilder, List<String> deniedList);
}
