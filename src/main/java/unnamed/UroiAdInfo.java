/*
 * Holds one ad record for statistics reporting, built only through the nested Builder, whose
 * fields start from defaults and change through its with methods. build hands the Builder to the
 * private constructor, which copies each field across, and the record then offers getters only.
 */
package unnamed;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum.Channel;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum.Operate;
import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum.UnionType;

import java.util.HashMap;
import java.util.Map;

/**
 * ROI系统的广告数据model类
 */
public final class UroiAdInfo {

    private String adType;          // 统计的广告类型
    private String adSlot;          // 统计的广告位Id
    private String adDesc;          // 统计的广告位描述
    private String adId;            // 统计的广告数据ID
    private UROIAdEnum.ADN adn;           // 统计的广告数据所属ADN
    private String packageName;     // 广告包名
    private String unionAppId;      // 广告平台系统的appId
    /**
     * Boxed so that null can mean no price was given; callers that unbox getPrice must handle
     * null.
     */
    private Double price;           // 广告价格
    private UROIAdEnum.Channel channel;   // 所属渠道
    private UROIAdEnum.UnionType unionType;
    /**
     * Boxed Boolean that stays null unless withDebug sets it, so getDebug can return null.
     */
    private Boolean debug;          // 是否测试广告
    private String adTitle;         // 广告的标题信息
    private UROIAdEnum.Operate operate;
    private String remark;          // 备注
    /**
     * Holds the same map object the Builder created, not a copy, so edits through getExtras change
     * this record's extras.
     */
    private Map<String, Object> extras; // 额外的信息

    /**
     * Each value is taken from the Builder as it stands when build runs.
     */
    private UroiAdInfo(Builder builder){
        this.packageName = builder.packageName;
        this.adId = builder.adId;
        this.adType = builder.adType;
        this.operate = builder.operate;
        this.adSlot = builder.adSlot;
        this.adDesc = builder.adDesc;
        this.adn = builder.adn;
        this.unionAppId = builder.unionAppId;
        this.price = builder.price;
        this.unionType = builder.unionType;
        this.adTitle = builder.adTitle;
        this.channel = builder.channel;
        this.remark = builder.remark;
        this.debug = builder.debug;
        this.extras = builder.extras;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdSlot() {
        return adSlot;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public UROIAdEnum.Operate getOperate() {
        return operate;
    }

    public String getRemark() {
        return remark;
    }

    public String getAdId() {
        return adId;
    }

    public UROIAdEnum.ADN getAdn() {
        return adn;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUnionAppId() {
        return unionAppId;
    }

    public Double getPrice() {
        return price;
    }

    public Boolean getDebug() {
        return debug;
    }

    public UROIAdEnum.UnionType getUnionType() {
        return unionType;
    }

    public UROIAdEnum.Channel getChannel() {
        return channel;
    }

    /**
     * Not null when built through Builder, which starts with an empty HashMap and has no method to
     * replace it.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    public String getAdTitle() {
        return adTitle;
    }

    /**
     * Each with method sets one field and returns this Builder so calls chain; a null argument is
     * stored as is.
     */
    public static final class Builder {
        /**
         * adSlot, adDesc, channel and remark have no with method, so every built record carries
         * these defaults: empty strings and a null channel.
         */
        private String adType = "";          // 统计的广告类型
        private String adSlot = "";          // 统计的广告位Id
        private String adDesc = "";          // 统计的广告位描述
        /**
         * adId, adn, packageName, price, unionType, debug and operate default to null, while
         * adType, unionAppId and adTitle default to empty strings.
         */
        private String adId = null;           // 统计的广告数据ID
        private UROIAdEnum.ADN adn = null;          // 统计的广告数据所属ADN
        private String packageName = null;    // 广告包名
        private String unionAppId = "";     // 广告平台系统的appId
        private Double price = null;        // 广告价格
        private UROIAdEnum.UnionType unionType = null;
        private UROIAdEnum.Channel channel = null;  // 所属渠道
        private Boolean debug = null;         // 是否测试广告
        private String adTitle = "";        // 广告的标题信息
        private UROIAdEnum.Operate operate = null;
        private String remark = "";         // 备注
        private Map<String, Object> extras = new HashMap<>();      // 额外的信息

        public Builder withAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder withAdn(UROIAdEnum.ADN adn) {
            this.adn = adn;
            return this;
        }

        public Builder withPackageName(String packageName) {
            this.packageName = packageName;
            return this;
        }

        public Builder withUnionAppId(String unionAppId) {
            this.unionAppId = unionAppId;
            return this;
        }

        public Builder withPrice(Double price) {
            this.price = price;
            return this;
        }

        public Builder withDebug(Boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder withAdTitle(String adTitle) {
            this.adTitle = adTitle;
            return this;
        }

        public Builder withUnionType(UROIAdEnum.UnionType unionType) {
            this.unionType = unionType;
            return this;
        }

        public Builder withOperate(UROIAdEnum.Operate logId) {
            this.operate = logId;
            return this;
        }

        public Builder withAdType(String adType) {
            this.adType = adType;
            return this;
        }

        /**
         * Changes made after build affect only later records, except through the one extras map
         * all records share.
         */
        public UroiAdInfo build() {
            return new UroiAdInfo(this);
        }
    }
}
