/*
 * Receives the logout result: success, or failure with a displayable message.
 */
package com.quavafen.stepaward.module.setting;

public interface LogoutView {
    void logoutSuccess();
    void logoutFail(String message);
}
