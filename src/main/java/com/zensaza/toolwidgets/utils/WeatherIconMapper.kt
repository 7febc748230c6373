/*
 * Maps a skycon text to a drawable; null and unmatched values get the cloudy icon.
 */
package com.zensaza.toolwidgets.utils

import com.zensaza.toolwidgets.R

/**
 * 天气现象（skycon）对应的图标
 */
object WeatherIconMapper {

    @JvmStatic
    fun mapWeatherIcon(skyconValue: String?): Int {
        val skycon = skyconValue ?: return R.drawable.weather_cloudy
        return when {
            skycon.startsWith("CLEAR") -> R.drawable.weather_clear
            // Checked before SNOW, so a value containing both RAIN and SNOW gets the rain icon.
            skycon.contains("RAIN") -> R.drawable.weather_rain
            skycon.contains("SNOW") -> R.drawable.weather_snow
            skycon.contains("HAZE") || skycon == "FOG" || skycon == "DUST" || skycon == "SAND" -> R.drawable.weather_haze
            else -> R.drawable.weather_cloudy
        }
    }
}
