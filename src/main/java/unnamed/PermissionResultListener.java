package unnamed;

import java.util.List;

public interface PermissionResultListener {

    /**
     * 获得权限申请结果的回调
     *
     * @param allGranted 是否全部获取权限
     * @param granted    获得权限的列表
     * @param denied     禁止权限的列表
     */
    void onPermissionResult(boolean allGranted, List<String> granted, List<String> denied);
}
