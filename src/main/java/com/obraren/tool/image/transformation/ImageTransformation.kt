package com.obraren.tool.image.transformation

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

/**
 * 图片变换 (圆角、裁剪等), 由图片加载时应用
 */
abstract class ImageTransformation : BitmapTransformation()
