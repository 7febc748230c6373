/*
 * Serializable pair of entrance and source strings, so it can travel inside an Intent or Bundle
 * along with the objects that carry it.
 */
package com.obraren.sceneadsdk.base.common.ad;

/**
 * 活动入口与来源, 跟随广告请求与活动页跳转
 */
public class SceneAdPath implements java.io.Serializable {

    private String activityEntrance;
    private String activitySource;

    /**
     * Leaves both fields null for later setter calls; the two-argument constructor sets them at
     * once.
     */
    public SceneAdPath() {
    }

    public SceneAdPath(String activityEntrance, String activitySource) {
        this.activityEntrance = activityEntrance;
        this.activitySource = activitySource;
    }

    public String getActivityEntrance() {
        return activityEntrance;
    }

    public void setActivityEntrance(String activityEntrance) {
        this.activityEntrance = activityEntrance;
    }

    public String getActivitySource() {
        return activitySource;
    }

    public void setActivitySource(String activitySource) {
        this.activitySource = activitySource;
    }
}
