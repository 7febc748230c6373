/*
 * Collects image options through chained setters that return this builder, and applies them to a
 * Glide request only when showInto runs. Unset options are skipped: a placeholder only if it is an
 * Int resource or a Drawable, an error image only if non-zero, a size only if both sides are
 * positive. A tag becomes the cache signature.
 */
package com.obraren.tool.image.api

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.signature.ObjectKey
import com.obraren.tool.image.transformation.ImageTransformation

/**
 * 图片请求的构建器: 设置来源、占位图、错误图、尺寸、变换和标记, 用 Glide 显示到 ImageView
 */
class ImageApiBuilder : ImageRequestOptions {
    private var source: Any? = null
    private var placeholder: Any? = null
    private var error = 0
    private var width = 0
    private var height = 0
    private var transformation: ImageTransformation? = null
    private var tag: Any? = null

    override fun load(any: Any?): ImageRequestOptions = apply { source = any }

    override fun placeholder(any: Any?): ImageRequestOptions = apply { placeholder = any }

    override fun error(any: Int): ImageRequestOptions = apply { error = any }

    override fun size(with: Int, height: Int): ImageRequestOptions = apply {
        this.width = with
        this.height = height
    }

    override fun transform(transformation: ImageTransformation): ImageRequestOptions = apply {
        this.transformation = transformation
    }

    override fun tag(any: Any?): ImageRequestOptions = apply { tag = any }

    override fun showInto(imageView: ImageView) {
        var request = Glide.with(imageView).load(source)
        // A placeholder of any other type, such as a String, is ignored.
        when (val holder = placeholder) {
            is Int -> request = request.placeholder(holder)
            is Drawable -> request = request.placeholder(holder)
        }
        if (error != 0) {
            request = request.error(error)
        }
        // size(300, 0) is ignored because both sides must be positive; Glide then sizes the image
        // to the view.
        if (width > 0 && height > 0) {
            request = request.override(width, height)
        }
        transformation?.let { request = request.transform(it) }
        // The tag is part of the cache key: the same source with tag "v2" after "v1" is fetched
        // again rather than served from cache.
        tag?.let { request = request.signature(ObjectKey(it)) }
        request.into(imageView)
    }

    /**
     * Returns this same instance, so later setter calls still change what showInto uses.
     */
    fun build(): ImageRequestOptions = this
}
