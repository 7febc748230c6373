/*
 * Lets a caller configure a fresh ImageApiBuilder in a block, then builds it and shows the result
 * in imageView.
 */
package com.obraren.tool.image.api

import android.widget.ImageView

import unnamed.Callback2

fun into(imageView: ImageView, block: Callback2<in ImageApiBuilder, Unit>){
    val builder = ImageApiBuilder()
    block.invoke(builder)
    builder.build().showInto(imageView)
}
