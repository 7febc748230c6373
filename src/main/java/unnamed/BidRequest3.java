/*
 * Holds the body of a bid request as public fields. fastjson serializes each field under the short
 * key given by its JSONField annotation. Nested static classes supply the impression list, the
 * device (with an optional geo block) and the app. No logic runs here apart from the default value
 * of the device's os field, so callers fill in every field before serializing.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 * bidRequest请求body对象
 */
public class BidRequest3 {

    @JSONField(name = "id")
    public String requestId;

    @JSONField(name = "imp")
    public List<Impression> impressions;

    @JSONField(name = "device")
    public DeviceInfo device;

    @JSONField(name = "app")
    public App app;

    /**
     * A primitive int with no default, so it is written as 0 when a caller never sets it.
     */
    @JSONField(name = "at")
    public int auctionType;


    /**
     * Imp（Impression）是展示位的对象，JSON数组。
     */
    public static class Impression {
        /**
         * Each impression carries its own id under the key "id", separate from the request's id.
         * The placement id selects the ad slot being bid on.
         */
        @JSONField(name = "id")
        public String impressionId;

        @JSONField(name = "placementid")
        public String placementId;//广告位ID

        @JSONField(name = "bidfloorcur")
        public String bidFloorCurrency;

        @JSONField(name = "displaymanagerver")
        public String displayManagerVersion;

        @JSONField(name = "displaymanager")
        public String displayManager;
    }

    /**
     * Device是关于设备的信息，DeviceInfo
     */
    public static class DeviceInfo {
        @JSONField(name = "ifa")
        public String ifa;//广告ID

        /**
         * Fields marked Nullable may be left null. With its default settings, fastjson omits null
         * fields from the output rather than writing null.
         */
        @Nullable
        @JSONField(name = "make")
        public String make;//设备生产商
        @Nullable
        @JSONField(name = "osv")
        public String osVersion;//系统版本
        @JSONField(name = "oaid")
        public String oaid;//移动设备标识符
        @JSONField(name = "mccmnc")
        @Nullable
        public String mccMnc;//移动设备蜂窝网络的MCC（国家）和MNC（移动网络）的串联

        @JSONField(name = "geo")
        public Geo geo;//设备当前的位置信息

        /**
         * The screen size and the w/h pair further down are ints, so an unset value is sent as 0
         * instead of being omitted.
         */
        @JSONField(name = "scrennwidth")
        public int screenWidth;//屏幕宽度

        @JSONField(name = "screenheight")
        public int screenHeight;//屏幕高度

        @JSONField(name = "ua")
        public String userAgent;//浏览器用户代理

        @JSONField(name = "devicetype")
        public int deviceType;//设备类型

        @JSONField(name = "dpid")
        public String dpid;

        @JSONField(name = "oaidmd5")
        public String oaidMd5;

        @JSONField(name = "connectiontype")
        public int connectionType;//连接类型

        @Nullable
        @JSONField(name = "model")
        public String model;//设备型号

        /**
         * The only field with a default value: it is set at construction from a decoded constant,
         * so it stays present unless a caller clears it.
         */
        @JSONField(name = "os")
        @Nullable
        public String os = StringDecoder.decode("");//操作系统

        @JSONField(name = "imeimd5")
        public String imeiMd5;

        @JSONField(name = "imei")
        public String imei;

        @JSONField(name = "dpidmd5")
        public String dpidMd5;

        @JSONField(name = "ip")
        public String ip;

        @JSONField(name = "ipv6")
        public String ipv6;

        /**
         * These are separate from screenWidth and screenHeight and go out under "w" and "h".
         * Nothing here ties the two pairs together, so callers set both.
         */
        @JSONField(name = "w")
        public int width;

        @JSONField(name = "h")
        public int height;

        @JSONField(name = "language")
        @Nullable
        public String language;

        @JSONField(name = "brand")
        @Nullable
        public String brand;//设备品牌

        @JSONField(name = "timezone")
        public String timezone;

        /**
         * Geo对象是关于Device地理位置的对象
         */
        public static class Geo {
            /**
             * Latitude, longitude and accuracy are strings. Callers format the numbers themselves,
             * and fastjson writes them quoted.
             */
            @JSONField(name = "lat")
            public String latitude;//纬度

            @JSONField(name = "lon")
            public String longitude;//经度

            @JSONField(name = "accuracy")
            public String accuracy;//精度
        }
    }

    /**
     * App对象描述应用程序。
     */
    public static class App {
        @JSONField(name = "id")
        public String appId;//应用程序id
        @JSONField(name = "name")
        @Nullable
        public String name;
        @JSONField(name = "bundle")
        public String bundle;
        @JSONField(name = "ver")
        public String version;
        /**
         * An int with no default, so orientation is sent as 0 unless it is set.
         */
        @JSONField(name = "orientation")
        public int orientation;
    }
}
