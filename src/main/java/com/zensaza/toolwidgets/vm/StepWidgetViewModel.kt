/*
 * Posts to the widget weather path and reports the outcome through a Boolean callback; each
 * response branch calls it exactly once, with true only after a non-null WeatherBean has been
 * written through WidgetDataStore.saveWeather.
 */
package com.zensaza.toolwidgets.vm

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.obraren.tool.network.NetworkClient
import com.obraren.tool.network.NetworkParams
import com.obraren.tool.network.response.IResponse
import com.zensaza.toolwidgets.data.WeatherBean
import com.zensaza.toolwidgets.utils.WidgetDataStore

/**
 * 步数小组件的数据：从服务器取天气并缓存
 */
class StepWidgetViewModel(application: Application) : AndroidViewModel(application) {

    companion object {
        private const val WEATHER_PATH = "widget/weather"
    }

    /**
     * 请求天气，成功并缓存后回调 true，失败回调 false
     */
    fun getWeatherData(callback: (Boolean) -> Unit) {
        NetworkClient.post(NetworkParams.getUrl(WEATHER_PATH))
            .execute(object : IResponse<WeatherBean> {
                override fun onSuccess(data: WeatherBean?) {
                    // A success with no body counts as failure and leaves the cached weather
                    // untouched.
                    if (data == null) {
                        callback(false)
                        return
                    }
                    // Saved before the callback, so on a true result cachedWeather() can already
                    // read it.
                    WidgetDataStore.saveWeather(data)
                    callback(true)
                }

                override fun onFailure(code: String?, msg: String?) {
                    callback(false)
                }
            })
    }
}
