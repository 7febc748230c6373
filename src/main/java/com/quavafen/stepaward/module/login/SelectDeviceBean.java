package com.quavafen.stepaward.module.login;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class SelectDeviceBean {

    private final List<JSONObject> userMessageDtos;
    private final String deviceId;

    public SelectDeviceBean(List<JSONObject> userMessageDtos, String deviceId, String username) {
        this.userMessageDtos = userMessageDtos;
        this.deviceId = deviceId;
    }

    public List<JSONObject> getUserMessageDtos() {
        return userMessageDtos;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
