package unnamed;

import com.permissionx.guolindev.request.OOo0O;

import java.util.List;

public interface PermissionCallback2 {

    void onRequestResult(OOo0O scope, List<String> permissions, boolean allAuthorized);

}
