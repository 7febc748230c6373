package com.zensaza.toolwidgets.data;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * 生活指数
 */
@Keep
public class LifeIndicesBean implements Serializable {
}
