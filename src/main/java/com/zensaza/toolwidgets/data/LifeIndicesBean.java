package com.zensaza.toolwidgets.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 生活指数
 */
@Keep
public class LifeIndicesBean implements Serializable {

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "desc")
    public String desc;
}
