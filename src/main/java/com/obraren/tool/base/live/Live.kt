package com.obraren.tool.base.live

import androidx.lifecycle.MutableLiveData

/**
 * 页面观察的数据
 */
open class Live<T> : MutableLiveData<T>()
