/*
 * Nullable title and image text, plus a count that defaults to 0.
 */
package com.quavafen.toolwidget.bean

/**
 * 小组件缓存的百度资讯条目（由资讯数据 JSON 解析）
 */
class BaiduInfoDataNew {
    var hotTitle: String? = null
    var hotImage: String? = null
    var hotCount: Int = 0
}
