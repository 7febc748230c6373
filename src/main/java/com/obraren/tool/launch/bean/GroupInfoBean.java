/*
 * A fastjson JSONObject, so every field the server sends stays in the map; getDesc reads the desc
 * key and returns null when it is absent.
 */
package com.obraren.tool.launch.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * 服务端下发的一条分组信息, 保留全部字段以便原样保存
 */
public class GroupInfoBean extends JSONObject {

    public String getDesc() {
        return getString("desc");
    }
}
