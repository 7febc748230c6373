/*
 * Base view holder whose untyped bindData does nothing until a subclass overrides it.
 */
package com.quavafen.toolwidget.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

open class BaseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    open fun bindData(data: Any?) {
    }
}
