/*
 * Shows the layout and copies the title extra, keyed by NewsWidget5x2View.EXTRA_TITLE, into
 * tv_search_title.
 */
package com.quavafen.toolwidget.activity

import android.app.Activity
import android.os.Bundle
import android.widget.TextView
import com.quavafen.toolwidget.R
import com.quavafen.toolwidget.view.NewsWidget5x2View

/**
 * 资讯小组件点击后打开的搜索页：展示被点击的资讯标题
 */
class NewSearchActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_search)
        // With ?. a layout lacking that view is skipped; a missing extra sets null text, which
        // shows as empty.
        findViewById<TextView>(R.id.tv_search_title)?.text = intent.getStringExtra(NewsWidget5x2View.EXTRA_TITLE)
    }
}
