package com.quavafen.stepaward.business.net.bean.account;

public class LoginResultBean {

    private int newUser;
    private String token;

    public LoginResultBean() {
    }

    public LoginResultBean(int newUser, String token) {
        this.newUser = newUser;
        this.token = token;
    }

    public int getNewUser() {
        return newUser;
    }

    public void setNewUser(int newUser) {
        this.newUser = newUser;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
