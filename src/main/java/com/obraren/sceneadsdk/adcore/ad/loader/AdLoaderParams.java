/*
 * Holds the inputs for one ad load: the worker and its params, the result listener, context, app
 * id, ad space id, priority, strategy id, position type and session id. Lombok generates getters,
 * setters, equals and hashCode over every field, so two instances with the same field values
 * compare equal.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.content.Context;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.step_obraren.StringDecoder;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;

@Setter
@Getter
@EqualsAndHashCode
public class AdLoaderParams {
    /**
     * 广告管理器
     */
    private AdWorker worker;
    private int type;
    private String cacheKey;
    /**
     * 广告请求结果回调
     */
    @Nullable
    private IAdListener2 listener;
    private Context context;
    private AdWorkerParams workerParams;
    private String appId;
    /** 优先级 */
    private int priority;
    private String adSpaceId;
    /** 广告策略id */
    private String stgId;
    /** 广告位类型 */
    private int adPositionType;
    /** 本次加载的会话id */
    private String sessionId;

    /** 广告位id, 即 adSpaceId */
    public void setPositionId(String positionId) {
        this.adSpaceId = positionId;
    }

    public String getAdPositionId() {
        return adSpaceId;
    }

    @Override
    public String toString() {
        // The text covers the fields from worker through adSpaceId; stgId, adPositionType and
        // sessionId are not included.
        return StringDecoder.decode("") + getWorker()
                + StringDecoder.decode("") + getType() + StringDecoder.decode("")
                + getCacheKey() + StringDecoder.decode("") + getListener()
                + StringDecoder.decode("") + getContext() + StringDecoder.decode("")
                + getWorkerParams() + StringDecoder.decode("") + getAppId()
                + StringDecoder.decode("") + getPriority() + StringDecoder.decode("")
                + getAdSpaceId() + StringDecoder.decode("");
    }
}
