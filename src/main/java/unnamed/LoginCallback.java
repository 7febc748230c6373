/*
 * Callback for a login attempt: success, failure with a message, or a many-user case carrying a
 * SelectDeviceBean.
 */
package unnamed;

import com.quavafen.stepaward.module.login.SelectDeviceBean;

public interface LoginCallback {

    void loginSuccess();

    void exitManyUser(SelectDeviceBean selectDeviceBean);

    void loginFail(String msg);

}
