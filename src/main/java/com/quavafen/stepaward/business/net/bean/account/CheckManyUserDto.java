/*
 * Plain holder for a multi-user check result: an int flag and a list of per-user entries.
 */
package com.quavafen.stepaward.business.net.bean.account;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class CheckManyUserDto {

    /** 是否一设备多用户（0为不是一设备多用户） */
    private int isManyUser;
    /**
     * The entries are kept as untyped fastjson JSONObject values, so callers read their fields by
     * key.
     */
    private List<JSONObject> userMessageDtos;

    public int getIsManyUser() {
        return isManyUser;
    }

    public void setIsManyUser(int isManyUser) {
        this.isManyUser = isManyUser;
    }

    public List<JSONObject> getUserMessageDtos() {
        return userMessageDtos;
    }

    public void setUserMessageDtos(List<JSONObject> userMessageDtos) {
        this.userMessageDtos = userMessageDtos;
    }
}
