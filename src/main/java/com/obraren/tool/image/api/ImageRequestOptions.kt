/*
 * Describes a chainable image request. Each configuration call returns options so further calls
 * can follow, and showInto returns nothing, so it ends the chain by targeting an ImageView.
 */
package com.obraren.tool.image.api

import android.widget.ImageView

import com.obraren.tool.image.transformation.ImageTransformation

interface ImageRequestOptions {
    fun load(any: Any?): ImageRequestOptions
    fun placeholder(any: Any?): ImageRequestOptions
    fun error(any: Int): ImageRequestOptions
    fun size(with: Int, height: Int): ImageRequestOptions
    fun transform(transformation: ImageTransformation): ImageRequestOptions
    fun tag(any: Any?): ImageRequestOptions
    fun showInto(imageView: ImageView)
}
