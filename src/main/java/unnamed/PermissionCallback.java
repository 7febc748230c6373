/*
 * Callback receiving a permission request scope and a list of permission names.
 */
package unnamed;

import com.permissionx.guolindev.request.OOo0O;

import java.util.List;

public interface PermissionCallback {
    void onResult(OOo0O scope, List<String> permissions);
}
