/*
 * Maps one forecast day from JSON by fastjson field names; temperature starts as an empty
 * TemperatureBean, so an entry without that key still reads avg as 0.
 */
package com.zensaza.toolwidgets.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * 一天的天气预报
 */
@Keep
public class Forecast15DayBean implements Serializable {

    @JSONField(name = "skyconValue")
    public String skyconValue;

    @JSONField(name = "skyconDesc")
    public String skyconDesc;

    @JSONField(name = "temperature")
    public TemperatureBean temperature = new TemperatureBean();

    public static class TemperatureBean implements Serializable {
        @JSONField(name = "avg")
        public int avg;
    }
}
