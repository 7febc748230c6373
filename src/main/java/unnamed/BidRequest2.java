/*
 * Plain data model for a bid request that fastjson serializes. Each @JSONField name gives the JSON
 * key, and nested static classes describe impressions, app, device and user. The types hold no
 * logic: a caller fills the public fields before serialization, and any field left unset keeps the
 * Java default of null or 0.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;
import com.obraren.step_obraren.StringDecoder;

import java.util.List;

/**
 *竞价请求bean类
 */

public class BidRequest2 {

    /**
     * 请求ID
     */
    @JSONField(name="id")
    public String id;

    /**
     * 曝光信息
     */
    @JSONField(name="imp")
    public List<BidImp> imps;


    /**
     * app信息
     */
    @JSONField(name="app")
    public BidApp app;

    /**
     * 设备信息
     */
    @JSONField(name="device")
    public BidDevice device;

    /**
     * 竞价类型
     */
    @JSONField(name="at")
    public int auctionType;

    /**
     * 用户信息
     */
    @JSONField(name="user")
    public BidUser user;


    /**
     * Serialized as the "user" object, carrying only the buyeruid key.
     */
    public static class BidUser{
        @JSONField(name="buyeruid")
        public String buyerUid;
    }


    /**
     * One entry of the "imp" array. Its id and tagid are plain strings, and the floor price and
     * currency are also kept as strings rather than numbers.
     */
    public static class BidImp{

        /**
         * 曝光id
         */
        @JSONField(name="id")
        public String id;

        /**
         * Serialized under the lowercase key tagid, while placementId uses an underscore key.
         */
        @JSONField(name="tagid")
        public String tagId;

        /**
         * 广告位ID
         */
        @JSONField(name="placement_id")
        public String placementId;
        /**
         * 竞价底价
         */
        @JSONField(name="bidfloor")
        public String bidFloor;

        /**
         * 竞价底价的单位
         */
        @JSONField(name="bidfloorcur")
        public String bidFloorCurrency;

        /**
         * The display manager name and its version are sent as separate keys.
         */
        @JSONField(name="displaymanager")
        public String displayManager;

        @JSONField(name="displaymanagerver")
        public String displayManagerVer;

        /**
         * 广告位横幅信息
         */
        @JSONField(name="banner")
        public BidBanner banner;


        /**
         * Banner width and height are ints, so a banner object left unfilled serializes both as 0.
         */
        public static class BidBanner{

            /**
             * 广告位的宽
             */
            @JSONField(name="w")
            public int width;

            /**
             * 广告位的高
             */
            @JSONField(name="h")
            public int height;
        }
    }

    /**
     * Device description. Hashed identifiers, raw IP values, user agent, screen size and locale
     * details sit side by side as flat fields.
     */
    public static class BidDevice{
        @JSONField(name="ipv6")
        public String ipv6;

        @JSONField(name="didsha1")
        public String didSha1;

        @JSONField(name="Dpidsha1")
        public String dpidSha1;

        @JSONField(name="ua")
        public String userAgent;

        /**
         * The screen width and height are ints that default to 0 if never set.
         */
        @JSONField(name="w")
        public int width;

        @JSONField(name="h")
        public int height;

        /**
         * The device type is an int code with a default of 0 when unset.
         */
        @JSONField(name="devicetype")
        public int deviceType;

        @JSONField(name="didmd5")
        public String didMd5;

        @JSONField(name="ip")
        public String ip;

        @JSONField(name="ifa")
        public String ifa;

        @JSONField(name="dpidmd5")
        public String dpidMd5;

        /**
         * 系统类型
         */
        @Nullable
        @JSONField(name ="os")
        public String os = StringDecoder.decode("");

        /**
         * 系统版本号
         */
        @Nullable
        @JSONField(name ="osv")
        public String osVersion;


        /**
         * 手机操作系统语言
         */
        @Nullable
        @JSONField(name ="language")
        public String language;

        public int connectionType;

        @Nullable
        @JSONField(name ="model")
        public String model;

        @Nullable
        @JSONField(name ="make")
        public String make;


        /**
         * The mccmnc value is a single string, nullable like the other descriptive fields around
         * it.
         */
        @Nullable
        @JSONField(name ="mccmnc")
        public String mccmnc;
    }

    /**
     * App section: id and ver keys plus an optional ext object.
     */
    public static class BidApp{

        /**
         * appId
         */
        @JSONField(name="id")
        public String id;

        /**
         * app版本号
         */
        @JSONField(name="ver")
        public String version;

        /**
         * Nullable, so a request may carry no app extension at all.
         */
        @JSONField(name="ext")
        @Nullable
        public BidAppExt ext;
        public static class BidAppExt{
            public int extFlag;
        }
    }

}
