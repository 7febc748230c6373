/*
 * Wraps a list of JSON objects for the device selection step and returns it through one getter.
 * The list reference is stored as passed, so the caller and this bean share the same list.
 */
package com.quavafen.stepaward.module.login;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class SelectDeviceBean {

    private final List<JSONObject> userMessageDtos;

    public SelectDeviceBean(List<JSONObject> userMessageDtos, String deviceId, String username) {
        this.userMessageDtos = userMessageDtos;
    }

    public List<JSONObject> getUserMessageDtos() {
        return userMessageDtos;
    }
}
