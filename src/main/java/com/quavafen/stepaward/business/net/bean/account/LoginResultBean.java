/*
 * Holds a login token with a no-argument constructor and getter and setter.
 */
package com.quavafen.stepaward.business.net.bean.account;

public class LoginResultBean {

    private String token;

    public LoginResultBean() {
    }

    /**
     * Only the token is stored; newUser is accepted and not kept.
     */
    public LoginResultBean(int newUser, String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
