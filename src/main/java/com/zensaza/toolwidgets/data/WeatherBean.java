/*
 * fastjson fields for the city and the forecast list; the list stays null when the JSON omits it,
 * and @Keep stops shrinking from renaming the fields.
 */
package com.zensaza.toolwidgets.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * 小组件的天气数据：城市和 15 天预报（下标 1 为今天，2 为明天）
 */
@Keep
public class WeatherBean implements Serializable {

    @JSONField(name = "cityName")
    public String cityName;

    @JSONField(name = "forecast15DayWeathers")
    public List<Forecast15DayBean> forecast15DayWeathers;
}
