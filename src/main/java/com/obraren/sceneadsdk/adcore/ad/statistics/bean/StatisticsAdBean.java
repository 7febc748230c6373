/*
 * Mutable record of one ad request's statistics. Callers fill fields through setters and read them
 * back through getters, with no checks or derived values in between. Several fields have only a
 * getter in this class. Equality rests on four fields, sessionId, positionId, adPosId and
 * sourceId, which equals and hashCode both use. Two beans for the same session, position and
 * source therefore match whatever their timings, prices or ad content.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

import org.json.JSONObject;

import java.util.Objects;

/**
 * 一次广告请求的统计信息, 随广告加载器从请求走到曝光、点击与关闭
 */
public class StatisticsAdBean {

    /** 广告代码位id */
    private String positionId;
    /** 产品广告位id */
    private String adPosId;
    /** 广告位库id */
    private String adPosDbId;
    /** 虚拟广告位id */
    private String vAdPosId;
    /** 虚拟广告位名称 */
    private String vAdPosName;
    /** 广告位名称 */
    private String adPosName;
    /** 广告位类型 */
    private int adPositionType;
    /** 广告位类型名称 */
    private String adPositionTypeName;
    /** 展示上限 */
    private int showLimit;
    /** ecpm门槛 */
    private int ecpmLimit;
    /** 加载方式 */
    private int loadMode;
    /** 穿山甲请求id */
    private String csjRequestId;
    /** 代码位请求id */
    private String placementRequestId;
    /** 请求次数 */
    private int unitRequestNum;
    /** 请求类型 */
    private int unitRequestType;
    /** 开始请求时间 */
    private long startRequestTime;
    /** 请求结束时间 */
    private long finishRequestTime;
    /** 请求耗时 */
    private long adRequestTake;
    /** 高价池广告位id */
    private String adpoolAdposId;
    /** 点击耗时 */
    private long adClickTake;
    /** 关闭耗时 */
    private long adCloseTake;
    /** 曝光耗时 */
    private long adImpressionTake;
    /** 奖励耗时 */
    private long adRewardTake;
    /** 缓存耗时 */
    private long cacheTake;
    /** 是否已安装 */
    private boolean install;
    /** 附加事件数据 */
    private JSONObject eventDataJsonObject;
    /** 曝光类型 */
    private int impressionType;
    /** 曝光顺序 */
    private int impressionOrder;
    /** 胜出的高价池缓存ecpm */
    private double winAdPoolCachePlacementEcpm = -1;
    /** 高价池缓存ecpm */
    private double adPoolCachePlacementEcpm = -1;
    /** 今日曝光次数 */
    private int todayImpTimes;
    /** 累计曝光次数 */
    private int totalImpTimes;
    /** 广告源请求是否已上报 */
    private boolean sourceRequestUpload;
    /** 策略类型 */
    private String stgType;
    /** 优先级 */
    private String priority;
    /** 权重 */
    private int weight;
    /** 会话id */
    private String sessionId;
    /** 来源会话id */
    private String sourceSessionId;
    /** 广告源 */
    private String sourceId;
    /** 代码位id */
    private String placementId;
    /** 聚合平台 */
    private String mediation;
    /** 聚合平台代码位id */
    private String mediationId;
    /** 策略id */
    private String stgId;
    /** 策略名称 */
    private String stgName;
    /** 人群id */
    private String crowdId;
    /** 模块id */
    private String adModule;
    /** 模块名称 */
    private String adModuleName;
    /** 分层最佳等待时长 */
    private long stratifyBestWaiting;
    /** 广告主id */
    private String aderIds;
    /** 应用名称 */
    private String adAppName;
    /** 应用包名 */
    private String adAppPackageName;
    /** 应用开发者 */
    private String adAppDeveloperName;
    /** 反射异常类名 */
    private String adReflectionAbnormalClassName;
    /** 广告主 */
    private String advertiser;
    /** 标题 */
    private String adTitle;
    /** 描述 */
    private String adDesc;
    /** 图标 */
    private String adIcon;
    /** 图片 */
    private String adImage;
    /** 推广产品ecpm */
    private Double promotionPrdEcpm;
    /** ecpm */
    private double adEcpm;
    /** 披露ecpm */
    private double adEcpmReveal;
    /** 广告类型 */
    private int adType;
    /** 样式名称 */
    private String adStyleName;
    /** 样式 */
    private int adStyle;
    /** 广告模式 */
    private int adMode;
    /** 广告SDK版本号 */
    private int adSdkVersionCode;
    /** 广告SDK版本名 */
    private String adSdkVersionName;
    /** 填充类型 */
    private int fillType;
    /** 填充广告位 */
    private String fillAdpos;
    /** 填充数量 */
    private int fillCount;
    /** 配置结果码 */
    private int configResultCode;
    /** 配置结果信息 */
    private String configResultMessage;
    /** 当前代码位id */
    private String currentPlacementId;
    /** 当前广告源 */
    private String currentSourceId;
    /** 当前代码位优先级 */
    private int currentPlacementPriority;
    /** 当前代码位ecpm */
    private double currentPlacementEcpm;
    /** 缓存代码位id */
    private String cachePlacementId;
    /** 缓存广告源 */
    private String cacheSourceId;
    /** 缓存代码位优先级 */
    private int cachePlacementPriority;
    /** 缓存代码位ecpm */
    private double cachePlacementEcpm;

    public String getPositionId() {
        return positionId;
    }

    /**
     * positionId is an equality key: if a key field changes after the bean is placed in a HashSet
     * or used as a HashMap key, its hash moves to another bucket and lookups stop finding it.
     */
    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }

    /**
     * adPosId is another equality key; matching it alone is not enough, since sessionId,
     * positionId and sourceId must also agree.
     */
    public String getAdPosId() {
        return adPosId;
    }

    public void setAdPosId(String adPosId) {
        this.adPosId = adPosId;
    }

    /**
     * adPosId database id has a getter but no setter in this class, like placementRequestId,
     * unitRequestType, adpoolAdposId, cacheTake and several below, so callers cannot change these
     * through the bean's own methods.
     */
    public String getAdPosDbId() {
        return adPosDbId;
    }

    /**
     * The lower-case v follows the field name. JavaBeans introspection derives the property
     * vAdPosId from getvAdPosId, while getVAdPosId would give VAdPosId, because decapitalize
     * leaves a name unchanged when its first two letters are upper case. Renaming therefore
     * changes the key seen by tools that use that rule.
     */
    public String getvAdPosId() {
        return vAdPosId;
    }

    public void setvAdPosId(String vAdPosId) {
        this.vAdPosId = vAdPosId;
    }

    public String getvAdPosName() {
        return vAdPosName;
    }

    public void setvAdPosName(String vAdPosName) {
        this.vAdPosName = vAdPosName;
    }

    public String getAdPosName() {
        return adPosName;
    }

    public void setAdPosName(String adPosName) {
        this.adPosName = adPosName;
    }

    /**
     * A plain int, so an unset type reads as 0 and cannot be told apart from a real type 0.
     */
    public int getAdPositionType() {
        return adPositionType;
    }

    public void setAdPositionType(int adPositionType) {
        this.adPositionType = adPositionType;
    }

    public String getAdPositionTypeName() {
        return adPositionTypeName;
    }

    public void setAdPositionTypeName(String adPositionTypeName) {
        this.adPositionTypeName = adPositionTypeName;
    }

    public int getShowLimit() {
        return showLimit;
    }

    public void setShowLimit(int showLimit) {
        this.showLimit = showLimit;
    }

    public int getEcpmLimit() {
        return ecpmLimit;
    }

    /**
     * Takes an int while the ecpm fields elsewhere in the bean are double, so callers must
     * convert; an (int) cast truncates, e.g. 12.8 becomes 12 and 0.9 becomes 0.
     */
    public void setEcpmLimit(int ecpmLimit) {
        this.ecpmLimit = ecpmLimit;
    }

    public int getLoadMode() {
        return loadMode;
    }

    public void setLoadMode(int loadMode) {
        this.loadMode = loadMode;
    }

    public String getCsjRequestId() {
        return csjRequestId;
    }

    public void setCsjRequestId(String csjRequestId) {
        this.csjRequestId = csjRequestId;
    }

    public String getPlacementRequestId() {
        return placementRequestId;
    }

    public int getUnitRequestNum() {
        return unitRequestNum;
    }

    /**
     * Stored as given; the bean does not count requests itself, so the caller keeps and sets the
     * count.
     */
    public void setUnitRequestNum(int unitRequestNum) {
        this.unitRequestNum = unitRequestNum;
    }

    public int getUnitRequestType() {
        return unitRequestType;
    }

    public long getStartRequestTime() {
        return startRequestTime;
    }

    /**
     * Start time, finish time and adRequestTake are set independently. Nothing here computes the
     * duration from the two times, so a caller that sets only the times leaves adRequestTake at 0.
     */
    public void setStartRequestTime(long startRequestTime) {
        this.startRequestTime = startRequestTime;
    }

    public long getFinishRequestTime() {
        return finishRequestTime;
    }

    public void setFinishRequestTime(long finishRequestTime) {
        this.finishRequestTime = finishRequestTime;
    }

    public long getAdRequestTake() {
        return adRequestTake;
    }

    public void setAdRequestTake(long adRequestTake) {
        this.adRequestTake = adRequestTake;
    }

    public String getAdpoolAdposId() {
        return adpoolAdposId;
    }

    public long getAdClickTake() {
        return adClickTake;
    }

    public void setAdClickTake(long adClickTake) {
        this.adClickTake = adClickTake;
    }

    public long getAdCloseTake() {
        return adCloseTake;
    }

    public void setAdCloseTake(long adCloseTake) {
        this.adCloseTake = adCloseTake;
    }

    public long getAdImpressionTake() {
        return adImpressionTake;
    }

    public void setAdImpressionTake(long adImpressionTake) {
        this.adImpressionTake = adImpressionTake;
    }

    public long getAdRewardTake() {
        return adRewardTake;
    }

    public void setAdRewardTake(long adRewardTake) {
        this.adRewardTake = adRewardTake;
    }

    public long getCacheTake() {
        return cacheTake;
    }

    public boolean isInstall() {
        return install;
    }

    public void setInstall(boolean install) {
        this.install = install;
    }

    /**
     * Returns the stored JSONObject itself, not a copy, so writes to the result change this bean's
     * event data; callers must allow for null.
     */
    public JSONObject getEventDataJsonObject() {
        return eventDataJsonObject;
    }

    public int getImpressionType() {
        return impressionType;
    }

    public void setImpressionType(int impressionType) {
        this.impressionType = impressionType;
    }

    public int getImpressionOrder() {
        return impressionOrder;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
    }

    /**
     * Starts at -1 rather than 0, so a reader can tell a never-filled value from a zero ecpm; with
     * no setter here, the bean's own methods leave it at -1.
     */
    public double getWinAdPoolCachePlacementEcpm() {
        return winAdPoolCachePlacementEcpm;
    }

    public double getAdPoolCachePlacementEcpm() {
        return adPoolCachePlacementEcpm;
    }

    /**
     * Accepts any double, including -1, which puts the field back to its initial value.
     */
    public void setAdPoolCachePlacementEcpm(double adPoolCachePlacementEcpm) {
        this.adPoolCachePlacementEcpm = adPoolCachePlacementEcpm;
    }

    public int getTodayImpTimes() {
        return todayImpTimes;
    }

    public int getTotalImpTimes() {
        return totalImpTimes;
    }

    /**
     * Java's default false applies, and no method in this class sets it.
     */
    public boolean isSourceRequestUpload() {
        return sourceRequestUpload;
    }

    public String getStgType() {
        return stgType;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getSessionId() {
        return sessionId;
    }

    /**
     * sessionId is the first equality key; beans with different sessions never compare equal,
     * whatever their other fields hold.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSourceSessionId() {
        return sourceSessionId;
    }

    public String getSourceId() {
        return sourceId;
    }

    /**
     * sourceId is also an equality key, so changing it changes hashCode too.
     */
    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public String getMediation() {
        return mediation;
    }

    public String getMediationId() {
        return mediationId;
    }

    public String getStgId() {
        return stgId;
    }

    public void setStgId(String stgId) {
        this.stgId = stgId;
    }

    public String getStgName() {
        return stgName;
    }

    public void setStgName(String stgName) {
        this.stgName = stgName;
    }

    public String getCrowdId() {
        return crowdId;
    }

    public void setCrowdId(String crowdId) {
        this.crowdId = crowdId;
    }

    public String getAdModule() {
        return adModule;
    }

    public void setAdModule(String adModule) {
        this.adModule = adModule;
    }

    public String getAdModuleName() {
        return adModuleName;
    }

    public void setAdModuleName(String adModuleName) {
        this.adModuleName = adModuleName;
    }

    public long getStratifyBestWaiting() {
        return stratifyBestWaiting;
    }

    public void setStratifyBestWaiting(long stratifyBestWaiting) {
        this.stratifyBestWaiting = stratifyBestWaiting;
    }

    public String getAderIds() {
        return aderIds;
    }

    public String getAdAppName() {
        return adAppName;
    }

    public void setAdAppName(String adAppName) {
        this.adAppName = adAppName;
    }

    public String getAdAppPackageName() {
        return adAppPackageName;
    }

    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public String getAdAppDeveloperName() {
        return adAppDeveloperName;
    }

    public void setAdAppDeveloperName(String adAppDeveloperName) {
        this.adAppDeveloperName = adAppDeveloperName;
    }

    public String getAdReflectionAbnormalClassName() {
        return adReflectionAbnormalClassName;
    }

    public void setAdReflectionAbnormalClassName(String adReflectionAbnormalClassName) {
        this.adReflectionAbnormalClassName = adReflectionAbnormalClassName;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdDesc() {
        return adDesc;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public String getAdIcon() {
        return adIcon;
    }

    public String getAdImage() {
        return adImage;
    }

    /**
     * A boxed Double, unlike adEcpm, so an unset value is null; assigning the result to a double
     * without a check throws NullPointerException.
     */
    public Double getPromotionPrdEcpm() {
        return promotionPrdEcpm;
    }

    /**
     * A primitive double, so an unset value reads as 0.0 and looks the same as a real zero ecpm.
     */
    public double getAdEcpm() {
        return adEcpm;
    }

    public void setAdEcpm(double adEcpm) {
        this.adEcpm = adEcpm;
    }

    public double getAdEcpmReveal() {
        return adEcpmReveal;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public String getAdStyleName() {
        return adStyleName;
    }

    public int getAdStyle() {
        return adStyle;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    public int getAdMode() {
        return adMode;
    }

    public int getAdSdkVersionCode() {
        return adSdkVersionCode;
    }

    public String getAdSdkVersionName() {
        return adSdkVersionName;
    }

    public int getFillType() {
        return fillType;
    }

    public String getFillAdpos() {
        return fillAdpos;
    }

    public int getFillCount() {
        return fillCount;
    }

    public int getConfigResultCode() {
        return configResultCode;
    }

    public void setConfigResultCode(int configResultCode) {
        this.configResultCode = configResultCode;
    }

    public String getConfigResultMessage() {
        return configResultMessage;
    }

    public void setConfigResultMessage(String configResultMessage) {
        this.configResultMessage = configResultMessage;
    }

    /**
     * The current and cache placement values come in matching groups of id, source, priority and
     * ecpm, and none of them has a setter in this class.
     */
    public String getCurrentPlacementId() {
        return currentPlacementId;
    }

    public String getCurrentSourceId() {
        return currentSourceId;
    }

    public int getCurrentPlacementPriority() {
        return currentPlacementPriority;
    }

    public double getCurrentPlacementEcpm() {
        return currentPlacementEcpm;
    }

    public String getCachePlacementId() {
        return cachePlacementId;
    }

    public String getCacheSourceId() {
        return cacheSourceId;
    }

    public int getCachePlacementPriority() {
        return cachePlacementPriority;
    }

    public double getCachePlacementEcpm() {
        return cachePlacementEcpm;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also rejects null, so equals(null) is false; a subclass instance can equal a
        // plain bean when the four keys match.
        if (!(o instanceof StatisticsAdBean)) {
            return false;
        }
        StatisticsAdBean that = (StatisticsAdBean) o;
        // Objects.equals treats two nulls as equal, so two freshly constructed beans, with all
        // four keys null, are equal.
        return Objects.equals(sessionId, that.sessionId) && Objects.equals(positionId, that.positionId)
                && Objects.equals(adPosId, that.adPosId) && Objects.equals(sourceId, that.sourceId);
    }

    @Override
    public int hashCode() {
        // Hashes the same four fields as equals, so equal beans share a bucket. With all four
        // null, Objects.hash starts at 1 and for each null multiplies by 31 and adds 0, giving
        // 31^4 = 923521.
        return Objects.hash(sessionId, positionId, adPosId, sourceId);
    }
}
