package com.zensaza.toolwidgets.data;

import androidx.annotation.Keep;

import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.step_obraren.StringDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public class RealTimeBean implements Serializable {

    @JSONField(name = "skycon")
    public String skycon;

    @JSONField(name = "skyconType")
    public String skyconType;

    @JSONField(name = "daytimeWeather")
    public String daytimeWeather;

    @JSONField(name = "nightWeather")
    public String nightWeather;

    @JSONField(name = "temperature")
    public int temperature;

    @JSONField(name = "apparentTemperature")
    public double apparentTemperature;

    @JSONField(name = "reverseCode")
    public String reverseCode;

    @JSONField(name = "weatherChangeDesc")
    public String weatherChangeDesc;

    @JSONField(name = "windDirection")
    public String windDirection;

    @JSONField(name = "windSpeed")
    public String windSpeed;

    @JSONField(name = "humidity")
    public String humidity;

    @JSONField(name = "pressure")
    public String pressure;

    @JSONField(name = "visibility")
    public int visibility;

    @JSONField(name = "comfortIndex")
    public int comfortIndex;

    @JSONField(name = "comfortDesc")
    public String comfortDesc;

    @JSONField(name = "ultravioletIndex")
    public int ultravioletIndex;

    @JSONField(name = "ultravioletDesc")
    public String ultravioletDesc;

    @JSONField(name = "forecastKeypoint")
    public String forecastKeypoint;

    @JSONField(name = "sunsetTime")
    public String sunsetTime;

    @JSONField(name = "sunriseTime")
    public String sunriseTime;

    @JSONField(name = "aqi")
    public int aqi;

    @JSONField(name = "pm25")
    public int pm25;

    @JSONField(name = "pm10")
    public int pm10;

    @JSONField(name = "so2")
    public int so2;

    @JSONField(name = "no2")
    public int no2;

    @JSONField(name = "co")
    public int co;

    @JSONField(name = "o3")
    public int o3;

    @JSONField(name = "rankTotal")
    public int rankTotal;

    @JSONField(name = "ranking")
    public int ranking;

    @JSONField(name = "lifeIndices")
    public List<LifeIndicesBean> lifeIndices;

    @JSONField(name = "aqiList")
    public List<AqiListBean> aqiList;

    public String aqiSuggestMeasures;

    public List<GasBean> getGasList() {
        List<GasBean> list = new ArrayList<>();
        GasBean pm25Gas = new GasBean();
        pm25Gas.name = StringDecoder.decode("");
        pm25Gas.symbol = StringDecoder.decode("");
        pm25Gas.value = pm25;
        list.add(pm25Gas);

        GasBean pm10Gas = new GasBean();
        pm10Gas.name = StringDecoder.decode("");
        pm10Gas.symbol = StringDecoder.decode("");
        pm10Gas.value = pm10;
        list.add(pm10Gas);

        GasBean so2Gas = new GasBean();
        so2Gas.name = StringDecoder.decode("");
        so2Gas.symbol = StringDecoder.decode("");
        so2Gas.value = so2;
        list.add(so2Gas);

        GasBean no2Gas = new GasBean();
        no2Gas.name = StringDecoder.decode("");
        no2Gas.symbol = StringDecoder.decode("");
        no2Gas.value = no2;
        list.add(no2Gas);

        GasBean coGas = new GasBean();
        coGas.name = StringDecoder.decode("");
        coGas.symbol = StringDecoder.decode("");
        coGas.value = co;
        list.add(coGas);

        GasBean o3Gas = new GasBean();
        o3Gas.name = StringDecoder.decode("");
        o3Gas.symbol = StringDecoder.decode("");
        o3Gas.value = o3;
        list.add(o3Gas);

        return list;
    }

    public static class AqiListBean implements Serializable {

        @JSONField(name = "avg")
        public int avg;

        @JSONField(name = "avgDesc")
        public String avgDesc;

        @JSONField(name = "max")
        public int max;

        @JSONField(name = "maxDesc")
        public String maxDesc;

        @JSONField(name = "min")
        public int min;

        @JSONField(name = "minDesc")
        public String minDesc;
    }

    public static class GasBean implements Serializable {
        @JSONField(name = "name")
        public String name;

        @JSONField(name = "symbol")
        public String symbol;

        @JSONField(name = "value")
        public int value;

    }
}
