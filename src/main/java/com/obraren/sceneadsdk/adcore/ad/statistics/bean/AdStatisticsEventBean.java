/*
 * A mutable record of one ad event. It holds the scene and placement, the ad's identity, its ecpm
 * and price, click and show counts, outcome flags, a deep link, extra info, and start and end
 * timestamps. The class has no logic except getDuration, which derives a length from the two
 * timestamps. The start and end times have setters but no getters, so callers can read them only
 * through getDuration.
 */
package com.obraren.sceneadsdk.adcore.ad.statistics.bean;

public class AdStatisticsEventBean {

    /**
     * 场景
     */
    private String pageName;
    /**
     * 场景id
     */
    private String sceneId;
    /**
     * 宿主被挂载点名
     */
    private String placement;

    /**
     * 广告类型
     */
    private String adType;
    /**
     * 广告Id
     */
    private String adId;
    /**
     * 广告名称
     */
    private String adTitle;
    /**
     * ecpm值
     */
    private double ecpm;
    /**
     *  广告源
     */
    private String source;
    /**
     *  广告点击次数
     */
    private int clickCount;
    /**
     * 广告展示次数
     */
    private int showCount;
    /**
     * 是否已点击
     */
    private boolean clicked;
    /**
     * 广告位index
     */
    private int index;
    /**
     * 广告标记
     */
    private String remark;
    /**
     * 成功标记
     */
    private boolean success;
    /**
     * 原因
     */
    private String reason;
    /**
     * 深度链接
     */
    private String deepLink;
    /**
     * 额外信息
     */
    private String extraInfo;
    /**
     * 广告开始展示时间
     */
    private long startTime;
    /**
     * 广告结束展示时间
     */
    private long endTime;

    /**
     * 价格
     */
    private double price;


    /**
     * Subtracts the start time from the end time, in whatever unit the caller used. For example, a
     * start of 1000 and an end of 4500 give 3500. Both fields default to 0, so setting only the
     * start gives a negative value, and setting neither gives 0.
     */
    public long getDuration(){
        return endTime-startTime;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * This does not change clickCount. The flag and the counter are set separately.
     */
    public void setClicked(boolean clicked) {
        this.clicked = clicked;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isClicked() {
        return clicked;
    }

    /**
     * This does not change the clicked flag, so a count of 0 with clicked set to true is possible.
     */
    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    public String getAdId() {
        return adId;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public int getClickCount() {
        return clickCount;
    }

    public int getShowCount() {
        return showCount;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public double getEcpm() {
        return ecpm;
    }

    public void setEcpm(double ecpm) {
        this.ecpm = ecpm;
    }

    /**
     * Returns the field set through setSource. No separate sourceType field exists.
     */
    public String getSourceType() {
        return source;
    }

    public String getSceneId() {
        return sceneId;
    }

    public String getPlacement() {
        return placement;
    }

    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
