/*
 * Article font choices. InfoLoader maps NORMAL to REGULAR and the others by name.
 */
package com.obraren.content.info;

/**
 * 资讯文章内容的字体大小
 */
public enum InfoTextSize {
    SMALL, NORMAL, LARGE, EXTRA_LARGE
}
