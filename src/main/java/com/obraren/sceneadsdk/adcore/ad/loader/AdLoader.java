/*
 * Runs one ad request for one source code slot, then carries the loaded ad through display. load()
 * resets the result flags, starts a main-thread timeout, initializes the source if needed and
 * calls loadAfterInit. The subclass reports back through adListener, a LoaderListener that turns
 * success into onLoadSucceed and failure into loadFailStat plus loadNext. Repeated outcomes of the
 * same kind are dropped, and each kept outcome goes to the stratify group when one is set,
 * otherwise to the next loader or the target listener. toEntity rebinds the loader to the worker
 * and listener that will show it, show() refuses a second or premature display, and LoaderListener
 * reports click, impression, close and reward statistics timed from the moment show() was called.
 */
package com.obraren.sceneadsdk.adcore.ad.loader;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.data.result.NativeAd;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.ad.statistics.bean.StatisticsAdBean;
import com.obraren.sceneadsdk.adcore.ad.view.style.IInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.BaseInteractionAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.BaseNativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.INativeAdRender;
import com.obraren.sceneadsdk.adcore.ad.view.style.NativeAdStyle29;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.sceneadsdk.adcore.core.IAdListener2;
import com.obraren.sceneadsdk.adcore.core.IAdListenerProxy;
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo;
import com.obraren.sceneadsdk.adcore.global.AdSourceType;
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest;
import com.obraren.sceneadsdk.base.beans.wx.WxUserLoginResult;
import com.obraren.sceneadsdk.base.services.IUserService;
import com.obraren.sceneadsdk.base.services.ModuleService;
import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.sceneadsdk.base.utils.thread.CommonCachedExecutors;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdStatisticsReporter;
import unnamed.LoaderRegistry;

/**
 * 广告加载器: 一个广告源的一个代码位.
 * <p>
 * 加载器在所属分层组中排成链表, 子类在 {@link #loadAfterInit()} 中向广告源发起请求, 成功时回调
 * {@code adListener.onAdLoaded()}, 失败时调用 {@link #loadNext()}. 加载结果交给所属分层组挑选, 没有分层组时沿链表
 * 依次加载下一个. 展示、点击、关闭等回调经由内部代理转给 AdWorker 的回调.
 */
public abstract class AdLoader {

    /** 默认加载超时(毫秒), 分层组未设置超时时使用 */
    private static final long DEFAULT_LOAD_TIMEOUT = 10 * 1000L;
    /** 默认缓存有效期(分钟) */
    private static final int DEFAULT_CACHE_EXPIRE_MINUTES = 30;

    /** 加载模式位: 竞价 */
    public static final int LOAD_MODE_BIDDING = 1;
    /** 加载模式位: 多阶底价 */
    public static final int LOAD_MODE_MULTILEVEL = 2;
    /** 加载模式位: 竞胜 */
    public static final int LOAD_MODE_WIN = 4;
    /** 加载模式位: 竞败 */
    public static final int LOAD_MODE_LOSS = 8;

    /** 高价池 / S2S 竞价的 property 值 */
    protected static final int PROPERTY_HIGH_ECPM = 5;

    /**
     * Set to sceneAdId in the constructor and used as the log tag for every message this loader
     * writes.
     */
    public String AD_LOG_TAG;

    /** 广告加载成功 */
    public boolean loadSucceed;
    /** 已有加载结果(成功或失败) */
    public boolean mHasLoadResult;
    /** 已向分层组回报过结果 */
    public boolean hasCallBackADLoadORADFailed;
    /** 当前广告源出价 */
    public Double curADSourceEcpmPrice;

    /** 广告源代码位id */
    public String positionId;
    /** 请求来源的广告位id */
    protected String sceneAdId;
    protected String placeId;
    protected Context context;
    protected Application application;
    protected AdWorkerParams params;
    /** 子类使用的回调: 加载结果交给加载器, 其余转给目标回调 */
    public IAdListener adListener;
    protected int adType;
    protected int adStyle;
    protected int property;
    protected int mutedConfig;
    protected NativeAd<?> nativeAdData;
    protected StatisticsAdBean mStatisticsAdBean;
    protected boolean isTimeOut;
    protected boolean mIsClick;
    protected boolean mIsNotifyShowEvent;
    protected long bestWaiting;

    /**
     * May be null. Each getter that reads it falls back to a default (-1 for adType, 0 or null
     * elsewhere).
     */
    protected final PositionConfigBean.PositionConfigItem positionConfigItem;
    private final AdSource source;
    /** 实际接收展示/点击/关闭等回调的监听 */
    private IAdListener targetListener;

    /**
     * Forward link in the loader chain. It is used when there is no parent group, and by destroy
     * and the getSucceedLoader searches.
     */
    private AdLoader nextLoader;
    private AdLoader preLoader;
    /**
     * When set, load outcomes go to this group instead of along the chain. disconnect clears it.
     */
    private AdLoaderStratifyGroup2 parentGroup;
    private int currentIndex;
    /**
     * A one-way flag: markParentHasProcess sets it and nothing here clears it.
     */
    private boolean parentHasProcess;

    private AdWorker targetWorker;
    private SceneAdRequest sceneAdRequest;
    private String sessionId;
    private long requestConfigTimeCost;
    /**
     * In minutes. setCacheExpireTime only replaces it with a positive value.
     */
    private int cacheExpireTime = DEFAULT_CACHE_EXPIRE_MINUTES;
    private long cacheTime;
    private boolean needRecordShowCount;
    private boolean isCache;
    private boolean vadPosIdRequest;
    private boolean highEcpmPoolCache;
    private boolean adCodeSharePoolCache;
    private boolean hasTransferShow;
    private int cacheQuoteCount;
    private int impressionOrder;
    private int loadMode;
    private boolean biddingS2sGetPriceSuccess;
    private long loadStartTime;
    private long showTime;
    /**
     * Bound to the main looper, so the timeout runnable always runs on the main thread, whatever
     * thread load() was called from.
     */
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable is kept for the loader's whole life, so removeCallbacks can cancel exactly the
     * timeout that was posted.
     */
    private final Runnable timeoutRunnable = this::onLoadTimeout;

    protected AdLoader(Context context, AdSource source, PositionConfigBean.PositionConfigItem positionConfigItem,
                       IAdListener listener, AdWorkerParams params, String sceneAdId) {
        this.context = context;
        // Null when context is null. load() then skips source initialization.
        this.application = context != null ? (Application) context.getApplicationContext() : null;
        this.source = source;
        this.positionConfigItem = positionConfigItem;
        this.params = params;
        this.sceneAdId = sceneAdId;
        this.targetListener = listener;
        // Subclasses report through this wrapper rather than targetListener, so every load, show,
        // click and close passes through this loader's bookkeeping first.
        this.adListener = new LoaderListener();
        // placeId starts equal to positionId. Both are null without a config item.
        this.positionId = positionConfigItem != null ? positionConfigItem.getAdId() : null;
        this.placeId = positionId;
        // -1 marks the missing config as an unknown ad type. This value reaches the statistics
        // bean and isVideo/isSupportCache.
        this.adType = positionConfigItem != null ? positionConfigItem.getAdType() : -1;
        this.adStyle = positionConfigItem != null ? positionConfigItem.getAdStyle() : 0;
        this.property = positionConfigItem != null ? positionConfigItem.getProperty() : 0;
        this.mutedConfig = positionConfigItem != null ? positionConfigItem.getMuted() : 0;
        // A configured third-party eCPM gives a starting price, which alone makes
        // isSupportCalculateECPM true.
        if (positionConfigItem != null && positionConfigItem.getThirdEcpm() != null) {
            this.curADSourceEcpmPrice = positionConfigItem.getThirdEcpm();
        }
        this.AD_LOG_TAG = sceneAdId;
        // Must run before addLoadMode below, because addLoadMode writes the mode into this bean.
        this.mStatisticsAdBean = createStatisticsAdBean();
        // Property 5 turns on the bidding bit. Example: property 5 makes loadMode 1, and the bean
        // records loadMode 1.
        if (isBiddingMode()) {
            addLoadMode(LOAD_MODE_BIDDING);
        }
    }

    private StatisticsAdBean createStatisticsAdBean() {
        StatisticsAdBean bean = new StatisticsAdBean();
        bean.setPositionId(positionId);
        bean.setPlacementId(positionId);
        bean.setAdPosId(sceneAdId);
        bean.setSourceId(source != null ? source.getSourceType() : null);
        bean.setAdType(adType);
        bean.setAdStyle(adStyle);
        PositionConfigBean.PositionConfigItem item = positionConfigItem;
        if (item != null) {
            // Overrides the sceneAdId set just above, but only when the config carries its own
            // position id.
            bean.setAdPosId(item.getAdPositionID() != null ? item.getAdPositionID() : sceneAdId);
            bean.setvAdPosId(item.getVAdPosId());
            bean.setvAdPosName(item.getVadPosName());
            bean.setAdPosName(item.getAdPosName());
            bean.setAdPositionType(item.getAdPositionType());
            bean.setAdPositionTypeName(item.getAdPositionTypeName());
            bean.setStgId(item.getStgId());
            bean.setStgName(item.getStgName());
            bean.setCrowdId(item.getCrowdId());
            bean.setAdModule(item.getModuleId());
            bean.setAdModuleName(item.getModuleName());
            bean.setShowLimit(item.getMaxShowCount());
            bean.setEcpmLimit(item.getEcpmLimit());
            // Priority is stored as text, so a priority of 2 becomes "2".
            bean.setPriority(String.valueOf(item.getPriorityS()));
            bean.setWeight(item.getWeightL());
            if (item.getThirdEcpm() != null) {
                bean.setAdEcpm(item.getThirdEcpm());
            }
        }
        return bean;
    }

    // ------------------------------------------------------------------ 子类实现

    /**
     * 广告源已初始化, 发起请求
     */
    protected abstract void loadAfterInit();

    /**
     * 展示已加载的广告
     */
    protected abstract void doShow(Activity activity);

    protected AdSourceType getAdSourceType() {
        return AdSourceType.OTHER;
    }

    public AdSource getSource() {
        return source;
    }

    protected boolean isVideo() {
        // False when there is no source; otherwise the source decides for this ad type.
        return source != null && source.isVideoAd(adType);
    }

    public boolean isSupportCache() {
        return source != null && source.canCache(adType);
    }

    public boolean isSupportPreLoad() {
        return true;
    }

    public boolean isSupportCalculateECPM() {
        // True in bidding mode even before any price is known, or whenever a price has been set.
        return isBiddingMode() || curADSourceEcpmPrice != null;
    }

    protected boolean isShow() {
        // Becomes true at the first show() call or the first impression callback, whichever comes
        // first.
        return hasTransferShow;
    }

    protected Object getAdvertisersInformation() throws Throwable {
        return null;
    }

    protected void setAdvertisersEvent() {
    }

    /**
     * 自渲染广告: 在广告容器里按样式渲染 nativeAdData, 平台可替换样式(wrapperRender)
     */
    protected void renderNativeView() {
        ViewGroup container = params != null ? params.getBannerContainer() : null;
        // Without a container in params, or without native data, nothing is rendered and no
        // callback fires.
        if (container == null || nativeAdData == null) {
            return;
        }
        // Style 29 gets its own layout; every other style value uses the base render.
        INativeAdRender render = adStyle == 29 ? new NativeAdStyle29(context, container) : new BaseNativeAdRender(context, container);
        // The subclass may wrap the render, so the native data is set on whatever wrapperRender
        // returns.
        render = wrapperRender(render);
        render.setNativeDate(nativeAdData);
    }

    /**
     * 自渲染广告作插屏: 在弹窗里按样式渲染 nativeAdData, 平台可替换样式(wrapperRender), 弹窗关闭即广告关闭
     */
    protected void renderNativeInteraction(Activity activity) {
        if (activity == null || nativeAdData == null) {
            return;
        }
        Dialog dialog = new Dialog(activity);
        FrameLayout content = new FrameLayout(activity);
        dialog.setContentView(content);
        IInteractionAdRender render = wrapperRender(new BaseInteractionAdRender(activity, content));
        render.setNativeDate(nativeAdData);
        // The close button only dismisses the dialog; the close report comes from the dismiss
        // listener below.
        render.getCloseBtn().setOnClickListener(v -> dialog.dismiss());
        // Any dismissal of the dialog, the close button included, sends onAdClosed through
        // adListener, so close statistics are recorded before the target listener hears of it.
        dialog.setOnDismissListener(d -> {
            if (adListener != null) {
                adListener.onAdClosed();
            }
        });
        dialog.show();
    }

    /**
     * 包装自渲染样式(平台需要时加上自己的视图), 默认不包装
     */
    protected INativeAdRender wrapperRender(INativeAdRender render) {
        return render;
    }

    protected IInteractionAdRender wrapperRender(IInteractionAdRender render) {
        return render;
    }

    /**
     * 激励视频服务端回调里的用户: 登录用户的编号, 未登录时为空串
     */
    protected String makeRewardCallbackUserid() {
        IUserService userService = ModuleService.getService(IUserService.class);
        WxUserLoginResult userInfo = userService != null ? userService.getWxUserInfo() : null;
        // Returns "" when the user service is missing, when there is no user info, or when the
        // user id is null.
        return userInfo != null && userInfo.getUserId() != null ? userInfo.getUserId() : "";
    }

    /**
     * 激励视频服务端回调的附加数据(JSON): 代码位和广告位
     */
    protected String makeRewardCallbackExtraData() {
        JSONObject extra = new JSONObject();
        try {
            extra.put("adPositionId", positionId);
            extra.put("sceneAdId", sceneAdId);
        } catch (JSONException ignored) {
        }
        // Produces an object with the two keys adPositionId and sceneAdId. A null id is left out,
        // because JSONObject.put with a null value removes the key.
        return extra.toString();
    }

    protected void onLoadAdFailed(String errorMsg) {
        LogUtils.loge(AD_LOG_TAG, errorMsg);
    }

    protected void onPause() {
    }

    protected void onResume() {
    }

    protected void onStop() {
    }

    protected void onDestroy() {
    }

    protected void debugToast(String msg) {
        if (LogUtils.isLogEnable() && context != null) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    // ------------------------------------------------------------------ 加载

    /**
     * 开始加载: 计时, 初始化广告源后请求
     */
    public void load() {
        // These four flags are cleared so the same loader can be loaded again. The one-outcome
        // guards in onLoadSucceed and loadNext depend on them being reset.
        mHasLoadResult = false;
        loadSucceed = false;
        hasCallBackADLoadORADFailed = false;
        isTimeOut = false;
        // Counts each load attempt on this loader, retries included.
        mStatisticsAdBean.setUnitRequestNum(mStatisticsAdBean.getUnitRequestNum() + 1);
        // The timer starts before source initialization, so time spent initializing counts toward
        // the timeout.
        startCountTime();
        // The source is initialized at most while it reports not ready, and never without an
        // Application.
        if (source != null && !source.isReady() && application != null) {
            source.init(application, com.obraren.sceneadsdk.adcore.core.SceneAdSdk.getAdParams());
        }
        // An exception thrown while starting the request counts as a load failure: its message
        // becomes the reason and the chain moves on.
        try {
            loadAfterInit();
        } catch (Exception e) {
            LogUtils.loge(AD_LOG_TAG, e);
            loadFailStat(String.valueOf(e.getMessage()));
            loadNext();
        }
    }

    /**
     * 开始计时: 记录请求开始时间并按分层组的超时设置超时
     */
    protected void startCountTime() {
        loadStartTime = SystemClock.elapsedRealtime();
        mStatisticsAdBean.setStartRequestTime(System.currentTimeMillis());
        // Removing any pending timeout first means a repeated load leaves exactly one timeout
        // queued.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        // The group's timeout is used only if it is positive. Example: with no group, or a group
        // timeout of 0, the loader waits 10000 ms.
        long timeout = parentGroup != null && parentGroup.getLoadTimeout() > 0 ? parentGroup.getLoadTimeout() : DEFAULT_LOAD_TIMEOUT;
        timeoutHandler.postDelayed(timeoutRunnable, timeout);
    }

    /**
     * 取消加载超时
     */
    protected void resetLoadAdTimeOutHandler() {
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }

    private void onLoadTimeout() {
        // A timeout that fires after a result has already been recorded does nothing, so it cannot
        // fail a loader that already finished.
        if (mHasLoadResult) {
            return;
        }
        // isTimeOut stays true until the next load() clears it, so later code can tell a timeout
        // from an ordinary failure.
        isTimeOut = true;
        loadFailStat("timeout");
        loadNext();
    }

    private void finishRequest() {
        resetLoadAdTimeOutHandler();
        mStatisticsAdBean.setFinishRequestTime(System.currentTimeMillis());
        // Skips the duration when no start time was recorded, so no time since boot is reported as
        // the request time.
        if (loadStartTime > 0) {
            mStatisticsAdBean.setAdRequestTake(SystemClock.elapsedRealtime() - loadStartTime);
        }
    }

    /**
     * 加载成功: 把广告主信息记入统计, 记录结果并交给分层组, 没有分层组时直接通知回调
     */
    protected void onLoadSucceed() {
        // Only a repeated success is ignored. Example: a loader that timed out (a recorded
        // failure) and then gets a late onAdLoaded is switched to success and reported a second
        // time.
        if (mHasLoadResult && loadSucceed) {
            return;
        }
        finishRequest();
        // Advertiser details are written into the statistics before the success flags flip and
        // before anyone is told.
        setAdvertisersEvent();
        loadSucceed = true;
        mHasLoadResult = true;
        // With a group, the success goes to the group through postLoadFailed, the same entry
        // loadNext uses. Without one, only the target listener hears of it, and the chain is not
        // walked further.
        if (parentGroup != null) {
            parentGroup.postLoadFailed(this);
        } else if (targetListener != null) {
            targetListener.onAdLoaded();
        }
    }

    /**
     * 本加载器失败: 交给分层组挑选, 没有分层组时加载链表上的下一个, 到底时回调失败
     */
    public void loadNext() {
        // Only a repeated failure is ignored. A failure arriving after a success is accepted and
        // turns loadSucceed back to false.
        if (mHasLoadResult && !loadSucceed) {
            return;
        }
        finishRequest();
        loadSucceed = false;
        mHasLoadResult = true;
        // With a group, the group decides what happens next. Without one, the next loader in the
        // chain starts, and only the last loader reports failure.
        if (parentGroup != null) {
            parentGroup.postLoadFailed(this);
        } else if (nextLoader != null) {
            nextLoader.load();
        } else if (targetListener != null) {
            // Reports the last recorded reason. If none was recorded, String.valueOf turns the
            // null into "null".
            targetListener.onAdFailed(String.valueOf(mStatisticsAdBean.getConfigResultMessage()));
        }
    }

    /**
     * 记录加载失败原因
     */
    public void loadFailStat(String reason) {
        mStatisticsAdBean.setConfigResultMessage(reason);
        onLoadAdFailed(reason);
        if (targetWorker != null) {
            targetWorker.appendDebugInfo(reason);
        }
    }

    public void loadFailStat(int code, String reason) {
        mStatisticsAdBean.setConfigResultCode(code);
        // The code goes into the bean on its own and is also prefixed to the text. Example: code 3
        // with reason "no ad" records "3:no ad".
        loadFailStat(code + ":" + reason);
    }

    /**
     * 记录展示失败原因
     */
    public void showFailStat(String reason) {
        LogUtils.loge(AD_LOG_TAG, reason);
        if (targetWorker != null) {
            targetWorker.appendDebugInfo(reason);
        }
    }

    // ------------------------------------------------------------------ 展示

    /**
     * 绑定到展示用的 AdWorker 与回调, 返回可展示的加载器
     */
    public AdLoader toEntity(Context context, AdWorker worker, AdWorkerParams workerParams, IAdListener listener) {
        // Each null argument keeps the current binding, so a caller can rebind just the parts it
        // has.
        if (context != null) {
            this.context = context;
        }
        if (worker != null) {
            this.targetWorker = worker;
        }
        if (workerParams != null) {
            this.params = workerParams;
        }
        if (listener != null) {
            this.targetListener = listener;
        }
        return this;
    }

    /**
     * 转为缓存中的加载器
     */
    public AdLoader toCache() {
        isCache = true;
        return this;
    }

    /**
     * 展示广告
     */
    public void show(Activity activity, int sceneInsideLayer) {
        // The already-shown check comes first, so a second show() always gets code 503 even if the
        // loader has since failed.
        if (hasTransferShow) {
            showFailStat("shown");
            notifyShowFailed(new ErrorInfo(503, "shown"));
            return;
        }
        // Code -500 is used when no successful load is on record, which includes a loader that was
        // never loaded.
        if (!loadSucceed) {
            showFailStat("not loaded");
            notifyShowFailed(new ErrorInfo(-500, "not loaded"));
            return;
        }
        // Set before doShow, so a doShow that throws still counts as shown, and a retry gets the
        // "shown" failure.
        hasTransferShow = true;
        // The start point for the click, impression, close and reward durations measured in
        // LoaderListener.
        showTime = SystemClock.elapsedRealtime();
        mStatisticsAdBean.setImpressionType(sceneInsideLayer);
        try {
            doShow(activity);
        } catch (Exception e) {
            LogUtils.loge(AD_LOG_TAG, e);
            showFailStat(String.valueOf(e.getMessage()));
            notifyShowFailed(new ErrorInfo(-1, String.valueOf(e.getMessage())));
        }
    }

    private void notifyShowFailed(ErrorInfo errorInfo) {
        // Listeners that know the ErrorInfo overload get the code and message. A plain listener
        // gets the no-argument call, and a null listener gets nothing.
        if (targetListener instanceof IAdListener2) {
            ((IAdListener2) targetListener).onAdShowFailed(errorInfo);
        } else if (targetListener != null) {
            targetListener.onAdShowFailed();
        }
    }

    /**
     * 从分层组断开, 不再向原回调转发
     */
    public void disconnect() {
        resetLoadAdTimeOutHandler();
        // Without a group, later outcomes follow the no-group path: success goes straight to the
        // target listener, failure to the next loader or to the target listener.
        parentGroup = null;
    }

    /**
     * 销毁本加载器及其后的加载器
     */
    public void destroy() {
        resetLoadAdTimeOutHandler();
        // The subclass cleanup runs first, then the native views are unregistered.
        onDestroy();
        if (nativeAdData != null) {
            nativeAdData.unRegisterView();
        }
        AdLoader next = nextLoader;
        // Destroys every loader after this one by recursion, which goes as deep as the rest of the
        // chain. Loaders before this one are left alone.
        if (next != null) {
            next.destroy();
        }
    }

    // ------------------------------------------------------------------ 竞价

    public boolean isBiddingMode() {
        // Either the property-5 configuration or an explicitly added bidding bit counts as
        // bidding.
        return property == PROPERTY_HIGH_ECPM || (loadMode & LOAD_MODE_BIDDING) != 0;
    }

    protected boolean isBiddingModeS2s() {
        return false;
    }

    public boolean isBiddingStatusS2sGetPriceSuccess() {
        return biddingS2sGetPriceSuccess;
    }

    public boolean isMultilevelMode() {
        return (loadMode & LOAD_MODE_MULTILEVEL) != 0;
    }

    /**
     * S2S 竞价已取得出价: 交给分层组比较
     */
    protected void biddingS2SGetPriceSuccess() {
        biddingS2sGetPriceSuccess = true;
        if (parentGroup != null) {
            // Passes the loader to the group as soon as a price is known, through
            // postLoadFailedDirect rather than the postLoadFailed path used for load results.
            parentGroup.postLoadFailedDirect(this);
        }
    }

    protected void biddingECPMWin(AdLoader winner) {
        addLoadMode(LOAD_MODE_WIN);
    }

    protected void biddingECPMLoss(AdLoader winner) {
        addLoadMode(LOAD_MODE_LOSS);
    }

    public void addLoadMode(int mode) {
        // Modes are bits that can be combined. Example: adding 1 and then 4 gives 5, and removing
        // 1 afterwards leaves 4. Every change is copied into the statistics bean.
        loadMode |= mode;
        mStatisticsAdBean.setLoadMode(loadMode);
    }

    public void removeLoadMode(int mode) {
        loadMode &= ~mode;
        mStatisticsAdBean.setLoadMode(loadMode);
    }

    public void setCurADSourceEcpmPrice(Double price) {
        this.curADSourceEcpmPrice = price;
        // A null price clears the loader's own price but leaves the eCPM last written to the
        // statistics bean unchanged.
        if (price != null) {
            mStatisticsAdBean.setAdEcpm(price);
        }
    }

    public void setCurADSourceEcpmPrice(double price) {
        setCurADSourceEcpmPrice(Double.valueOf(price));
    }

    /**
     * 当前出价, 没有出价时为 0
     */
    public double getEcpm() {
        // The stored Double is unboxed when present. No price reads as 0, so an unpriced loader
        // never outbids a priced one.
        return curADSourceEcpmPrice != null ? curADSourceEcpmPrice : 0;
    }

    /**
     * 竞价比较用的出价
     */
    public double getEcpmByProperty() {
        return getEcpm();
    }

    // ------------------------------------------------------------------ 链表与分层组

    public AdLoader getNextLoader() {
        return nextLoader;
    }

    public void setNextLoader(AdLoader nextLoader) {
        this.nextLoader = nextLoader;
    }

    public AdLoader getPreLoader() {
        return preLoader;
    }

    public void setPreLoader(AdLoader preLoader) {
        this.preLoader = preLoader;
    }

    public AdLoaderStratifyGroup2 getParentAdLoaderStratifyGroup() {
        return parentGroup;
    }

    public void setParentAdLoaderStratifyGroup(AdLoaderStratifyGroup2 parentGroup) {
        this.parentGroup = parentGroup;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public int getIndex() {
        return currentIndex;
    }

    public boolean isParentHasProcess() {
        return parentHasProcess;
    }

    public void markParentHasProcess() {
        parentHasProcess = true;
    }

    /**
     * 从本加载器起沿链表找第一个加载成功的加载器
     */
    public AdLoader getSucceedLoader() {
        // The search starts at this loader and moves forward only, so loaders earlier in the chain
        // are never returned.
        for (AdLoader loader = this; loader != null; loader = loader.nextLoader) {
            if (loader.loadSucceed) {
                return loader;
            }
        }
        return null;
    }

    /**
     * 同 {@link #getSucceedLoader()}, S2S 竞价取得出价的也算
     */
    public AdLoader getSucceedLoaderConsiderS2S() {
        for (AdLoader loader = this; loader != null; loader = loader.nextLoader) {
            // The S2S case counts only where a subclass makes isBiddingModeS2s true. In this class
            // it is false, so the method then behaves like getSucceedLoader.
            if (loader.loadSucceed || (loader.isBiddingModeS2s() && loader.biddingS2sGetPriceSuccess)) {
                return loader;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ 属性

    public String getPositionId() {
        return positionId;
    }

    public int getPositionType() {
        return positionConfigItem != null ? positionConfigItem.getAdPositionType() : 0;
    }

    public int getAdType() {
        return adType;
    }

    public int getPriorityS() {
        return positionConfigItem != null ? positionConfigItem.getPriorityS() : 0;
    }

    public int getWeightL() {
        return positionConfigItem != null ? positionConfigItem.getWeightL() : 0;
    }

    public StatisticsAdBean getStatisticsAdBean() {
        return mStatisticsAdBean;
    }

    public AdWorker getTargetWorker() {
        return targetWorker;
    }

    public void setTargetWorker(AdWorker targetWorker, String key) {
        this.targetWorker = targetWorker;
    }

    public SceneAdRequest getSceneAdRequest() {
        return sceneAdRequest;
    }

    public void setSceneAdRequest(SceneAdRequest sceneAdRequest) {
        this.sceneAdRequest = sceneAdRequest;
    }

    public void setRequestConfigTimeCost(long requestConfigTimeCost) {
        this.requestConfigTimeCost = requestConfigTimeCost;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
        mStatisticsAdBean.setSessionId(sessionId);
    }

    /** 缓存有效期(分钟) */
    public int getCacheExpireTime() {
        return cacheExpireTime;
    }

    public void setCacheExpireTime(int cacheExpireTime) {
        // Zero or negative values are ignored, keeping the previous value (30 minutes unless set
        // before).
        if (cacheExpireTime > 0) {
            this.cacheExpireTime = cacheExpireTime;
        }
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setNeedRecordShowCount(boolean needRecordShowCount) {
        this.needRecordShowCount = needRecordShowCount;
    }

    public boolean isCache() {
        return isCache;
    }

    public boolean isVADPosIdRequest() {
        return vadPosIdRequest;
    }

    public void setVADPosIdRequest() {
        this.vadPosIdRequest = true;
    }

    public boolean isHighEcpmPoolCache() {
        return highEcpmPoolCache;
    }

    public void setHighEcpmPoolCache() {
        this.highEcpmPoolCache = true;
    }

    public boolean isAdCodeSharePoolCache() {
        return adCodeSharePoolCache;
    }

    public void setAdCodeSharePoolCache() {
        this.adCodeSharePoolCache = true;
    }

    public boolean isHasTransferShow() {
        return hasTransferShow;
    }

    /**
     * 缓存被引用一次(每个等待的 AdWorker 一次)
     */
    public void addCacheQuoteCount() {
        // The count only ever goes up here; nothing in this class lowers it.
        cacheQuoteCount++;
    }

    public void setImpressionOrder(int impressionOrder) {
        this.impressionOrder = impressionOrder;
        mStatisticsAdBean.setImpressionOrder(impressionOrder);
    }

    @Override
    public String toString() {
        // Gives the class name, source type and position id. Example: a subclass named X with
        // source type "s" and position "p" prints X{s,p}, and a missing source leaves the type
        // empty.
        return getClass().getSimpleName() + "{" + (source != null ? source.getSourceType() : "") + "," + positionId + "}";
    }

    /**
     * 子类看到的回调: 加载成功交给加载器, 展示计数后转给目标回调
     */
    private final class LoaderListener implements IAdListener2, IAdListenerProxy {

        @Override
        public IAdListener getSourceListener() {
            // Reads the field each time, so after toEntity rebinds the listener the proxy reports
            // the new one.
            return targetListener;
        }

        @Override
        public void onAdLoaded() {
            // A subclass's success goes through the one-outcome guard and the group/no-group
            // routing in onLoadSucceed.
            onLoadSucceed();
        }

        @Override
        public void onAdFailed(String msg) {
            // The reason is recorded before moving on, so the next step and any final onAdFailed
            // see this message.
            loadFailStat(msg);
            loadNext();
        }

        @Override
        public void onAdClicked() {
            // The click time is measured from show(). If show() was never called, showTime is 0
            // and the duration is not set.
            if (showTime > 0) {
                mStatisticsAdBean.setAdClickTake(SystemClock.elapsedRealtime() - showTime);
            }
            // Every click is reported, and the target listener is told after the report.
            AdStatisticsReporter.reportAdClick(mStatisticsAdBean);
            mIsClick = true;
            if (targetListener != null) {
                targetListener.onAdClicked();
            }
        }

        @Override
        public void onAdShowed() {
            // Reporting, counting and the pricing task run only for the first impression. Later
            // onAdShowed calls are just forwarded.
            if (!mIsNotifyShowEvent) {
                mIsNotifyShowEvent = true;
                // An impression that arrives without show() still marks the loader as shown, so a
                // later show() call fails with "shown".
                hasTransferShow = true;
                if (showTime > 0) {
                    mStatisticsAdBean.setAdImpressionTake(SystemClock.elapsedRealtime() - showTime);
                }
                AdStatisticsReporter.reportAdImpression(mStatisticsAdBean);
                AdLoadStats.getInstance().recordAdLoad(AdLoader.this);
                // The per-position show count is raised only when the caller asked for it and a
                // config item supplies the key.
                if (needRecordShowCount && positionConfigItem != null) {
                    AdLoadStats.getInstance().incrementCount(positionConfigItem.getRecordShowCountKey());
                }
                // 展示的 eCPM 交给各处理器(处理器的存储在工作线程读取)
                CommonCachedExecutors.runInThread(() -> LoaderRegistry.getInstance().runAllWithLoader(AdLoader.this));
            }
            // Forwarded on every impression callback, including repeats that skipped the reporting
            // above.
            if (targetListener != null) {
                targetListener.onAdShowed();
            }
        }

        @Override
        public void onAdShowFailed() {
            if (targetListener != null) {
                targetListener.onAdShowFailed();
            }
        }

        @Override
        public void onAdShowFailed(ErrorInfo errorInfo) {
            notifyShowFailed(errorInfo);
        }

        @Override
        public void onAdClosed() {
            // Close time is measured from show() like the other durations. The close is reported
            // even when no target listener is bound.
            if (showTime > 0) {
                mStatisticsAdBean.setAdCloseTake(SystemClock.elapsedRealtime() - showTime);
            }
            AdStatisticsReporter.reportAdClose(mStatisticsAdBean);
            if (targetListener != null) {
                targetListener.onAdClosed();
            }
        }

        @Override
        public void onRewardFinish() {
            if (showTime > 0) {
                mStatisticsAdBean.setAdRewardTake(SystemClock.elapsedRealtime() - showTime);
            }
            AdStatisticsReporter.reportAdReward(mStatisticsAdBean);
            if (targetListener != null) {
                targetListener.onRewardFinish();
            }
        }

        @Override
        public void onSkippedVideo() {
            if (targetListener != null) {
                targetListener.onSkippedVideo();
            }
        }

        @Override
        public void onStimulateSuccess() {
            if (targetListener != null) {
                targetListener.onStimulateSuccess();
            }
        }

        @Override
        public void onVideoFinish() {
            if (targetListener != null) {
                targetListener.onVideoFinish();
            }
        }
    }
}
