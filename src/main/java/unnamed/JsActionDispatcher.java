/*
 * Turns action messages sent from web page JavaScript into native behaviour. dispatchAction reads
 * an action name and an optional data object from the incoming JSON, then walks one if/else chain
 * in which only the first matching name runs. Each branch does one kind of work: navigating
 * through ARouter, posting an event on the default EventBus, setting a static flag in another
 * class, driving sound playback, reporting tracking data, or answering the page through
 * JsCallbackHelper.callJs. openUrl serves one branch and outside callers alike, and
 * ChannelChecker.isSource decides whether it navigates or reports. Exceptions from any branch are
 * caught once at the end of dispatchAction and logged.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quavafen.stepaward.base.utils.CommonApp;
import com.quavafen.stepaward.business.event.EventStub;
import com.quavafen.stepaward.business.event.EventData;
import com.quavafen.stepaward.business.event.CodeHolder;
import com.quavafen.stepaward.business.event.InviteEvent;
import com.quavafen.stepaward.business.event.JsonParams;
import com.quavafen.stepaward.business.event.EmptyEvent;
import com.quavafen.stepaward.business.event.UnusedEvent;
import com.quavafen.stepaward.business.event.FlagHolder;
import com.quavafen.stepaward.business.utils.ChannelChecker;
import com.quavafen.stepaward.business.utils.Logger2;
import com.quavafen.stepaward.business.utils.PendingAction;
import com.quavafen.stepaward.business.utils.PrefsUtil;
import com.quavafen.stepaward.business.web.WebRouter;
import com.quavafen.stepaward.business.xiaoman.TrackReporter;
import com.obraren.sceneadsdk.adcore.core.JsCallbackHelper;
import com.obraren.sceneadsdk.base.utils.device.AppUtils;
import com.obraren.sceneadsdk.support.functions.WinningDialog.GeneralWinningDialog;
import com.obraren.step_obraren.StringFog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理js 带的action
 */

public class JsActionDispatcher {
    /**
     * Log tag shared by the credit branches and the catch-all error log at the bottom of
     * dispatchAction.
     */
    private static final String logTag = StringFog.decrypt("");

    /**
     * When the channel check is false, opens the URL through the router as a string extra and
     * needs no context. Otherwise it needs a context and passes a prefix plus the URL-encoded
     * address to AdEventReporter.reportResult.
     */
    public static void openUrl(Context context, String jumpUrl) {
        if (!ChannelChecker.isSource()) {
            // Null or empty becomes an empty string, so the router extra is never null.
            if (TextUtils.isEmpty(jumpUrl)) {
                jumpUrl = "";
            }
            ARouter.getInstance().build(StringFog.decrypt("")).withString(StringFog.decrypt(""), jumpUrl).navigation();
            return;
        }

        // Only the reporting path uses the context, so a null context ends the call here without
        // any report.
        if (context == null) {
            return;
        }
        try {
            // The charset is named by a constant string, so UnsupportedEncodingException arises
            // only if the runtime does not know that name; it is printed and nothing is reported.
            AdEventReporter.reportResult(context, StringFog.decrypt("") + URLEncoder.encode(jumpUrl, StringFog.decrypt("")), false, StringFog.decrypt(""));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理js发送过来的action
     */
    public static void dispatchAction(Context context, JSONObject params) {
        try {
            // optString gives an empty string for a missing key, so a message without an action
            // returns here with no side effects.
            String action = params.optString(StringFog.decrypt(""));
            if (TextUtils.isEmpty(action)) {
                return;
            }
            // optJSONObject yields null when the data field is absent or not an object. Several
            // branches below read from it without a check; the NullPointerException that follows
            // is absorbed by the catch at the end.
            JSONObject jsonObject = params.optJSONObject(StringFog.decrypt(""));
            // Names are compared in order and only the first equal one runs, so a later branch
            // with a name already used above would never be reached.
            if (action.equals(StringFog.decrypt(""))) {
                // A missing URL is passed on as an empty string.
                String jumpUrl = jsonObject.optString(StringFog.decrypt(""), "");
                openUrl(context, jumpUrl);
            } else if (action.equals(StringFog.decrypt(""))) {
                ARouter.getInstance().build(StringFog.decrypt("")).navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                // 刷新倒计时
                EventBus.getDefault().post(new CodeHolder(jsonObject.optInt(StringFog.decrypt(""))));
            } else if (action.equals(StringFog.decrypt(""))) {
                // Only this branch checks for missing data, and then does nothing. Missing numbers
                // default to 0, the boolean to false and the task id to an empty string.
                if (null != jsonObject) {
                    int fromPage = jsonObject.optInt(StringFog.decrypt(""));
                    int giftStage = jsonObject.optInt(StringFog.decrypt(""));
                    int clickPosition = jsonObject.optInt(StringFog.decrypt(""));
                    int coinNum = jsonObject.optInt(StringFog.decrypt(""));
                    boolean showTaskPage = jsonObject.optBoolean(StringFog.decrypt(""));
                    String taskId = jsonObject.optString(StringFog.decrypt(""));
                    ARouter.getInstance().build(StringFog.decrypt("")).withInt(StringFog.decrypt(""), fromPage).withInt(StringFog.decrypt(""), giftStage).withInt(StringFog.decrypt(""), clickPosition).withInt(StringFog.decrypt(""), coinNum).withBoolean(StringFog.decrypt(""), showTaskPage).withString(StringFog.decrypt(""), taskId).navigation();
                }
            } else if (action.equals(StringFog.decrypt(""))) {
                // Integer.MAX_VALUE marks an absent position so it cannot be confused with 0.
                // Missing content stays null here, unlike the empty-string defaults used
                // elsewhere.
                int position = jsonObject.optInt(StringFog.decrypt(""), Integer.MAX_VALUE);
                String content = jsonObject.optString(StringFog.decrypt(""), null);
                ARouter.getInstance().build(StringFog.decrypt("")).withInt(StringFog.decrypt(""), position).withString(StringFog.decrypt(""), content).navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                // Only records a static pending flag; the refresh itself is done by whatever code
                // reads RefreshFlag.
                RefreshFlag.setPending(true);
            } else if (action.equals(StringFog.decrypt("")) && jsonObject != null) {
                // The null check sits in this branch's condition, so a message with this name but
                // no data object fails the test and goes on to the remaining comparisons.
                boolean hidden = jsonObject.optBoolean(StringFog.decrypt(""));
                FlagHolder switchEvent = new FlagHolder();
                // The page sends a hidden flag while the event carries an enabled flag, hence the
                // negation: hidden true posts enabled false.
                switchEvent.setEnabled(!hidden);
                EventBus.getDefault().post(switchEvent);
            } else if (action.equals(StringFog.decrypt(""))) {
                // The default of true means a message without this key still runs the pending
                // action.
                if (jsonObject.optBoolean(StringFog.decrypt(""), true)) {
                    PendingAction.run();
                }
                // The static pending flag is reset whether or not the action ran.
                PendingAction.pending = false;
            } else if (action.equals(StringFog.decrypt(""))) {
                // Forwards the action name and the raw data object unchanged; subscribers decide
                // what to do with them.
                JsonParams jsActionEvent = new JsonParams();
                jsActionEvent.setName(action);
                jsActionEvent.setJson(jsonObject);
                EventBus.getDefault().post(jsActionEvent);
            } else if (action.equals(StringFog.decrypt(""))) {
                // 卷入口页面
                ARouter.getInstance().build(StringFog.decrypt("")).withString(StringFog.decrypt(""), jsonObject.optString(StringFog.decrypt(""), "")).navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                // -1 marks a missing integer and an empty string marks missing text.
                ARouter.getInstance().build(StringFog.decrypt("")).withInt(StringFog.decrypt(""), jsonObject.optInt(StringFog.decrypt(""), -1))
                        .withInt(StringFog.decrypt(""), jsonObject.optInt(StringFog.decrypt(""), -1))
                        .withString(StringFog.decrypt(""), jsonObject.optString(StringFog.decrypt(""), ""))
                        .withString(StringFog.decrypt(""), jsonObject.optString(StringFog.decrypt(""), ""))
                        .navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                ARouter.getInstance().build(StringFog.decrypt("")).withString(StringFog.decrypt(""), jsonObject.optString(StringFog.decrypt(""), ""))
                        .navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                // The id defaults to 0 when absent.
                ARouter.getInstance().build(StringFog.decrypt("")).withLong(StringFog.decrypt(""), jsonObject.optLong(StringFog.decrypt(""), 0))
                        .navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                ARouter.getInstance().build(StringFog.decrypt("")).withString(StringFog.decrypt(""), jsonObject.optString(StringFog.decrypt(""), ""))
                        .navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                int coinNum = jsonObject.optInt(StringFog.decrypt(""), 0);
                // Zero, negative or missing amounts post nothing.
                if (coinNum > 0) {
                    // 刷新金币
                    EventData coinRefreshEvent = new EventData();
                    coinRefreshEvent.setCode(coinNum);
                    EventBus.getDefault().post(coinRefreshEvent);
                }
            } else if (action.equals(StringFog.decrypt(""))) {
                // 拉新页面
                InviteEvent inviteEvent = new InviteEvent(1);
                EventBus.getDefault().post(inviteEvent);
            } else if (action.equals(StringFog.decrypt(""))) {
                // 日志 添加事件
                String eventId = jsonObject.optString(StringFog.decrypt(""), "");
                if (!TextUtils.isEmpty(eventId)) {
                    String json = jsonObject.optString(StringFog.decrypt(""));
                    // The properties arrive as a JSON string inside the data. new JSONObject
                    // throws JSONException on an empty or malformed string, so the event is not
                    // sent and the catch-all logs the error.
                    TrackHelper.sendEvent(eventId, new JSONObject(json));
                }
            } else if (action.equals(StringFog.decrypt(""))) {
                // 添加时间点
                String eventId = jsonObject.optString(StringFog.decrypt(""), "");
                if (!TextUtils.isEmpty(eventId)) {
                    String json = jsonObject.optString(StringFog.decrypt(""));
                    JSONObject jsonP = new JSONObject(json);
                    // When the properties carry this key, a seconds value is stored: 0 if
                    // StartTimeHolder has no start time, otherwise the absolute difference between
                    // a property timestamp and the start time, integer-divided by 1000. Example: a
                    // gap of 12,500 stores 12, and Math.abs makes a gap of -12,500 store 12 as
                    // well.
                    if (jsonP.has(StringFog.decrypt(""))) {
                        long curTime = StartTimeHolder.getStartTime();
                        if (curTime == 0) {
                            jsonP.put(StringFog.decrypt(""), 0L);
                        } else {
                            jsonP.put(StringFog.decrypt(""), (Math.abs(jsonP.getLong(StringFog.decrypt("")) - curTime)) / 1000L);
                        }
                    }
                    TrackHelper.sendEvent(eventId, jsonP);
                }
            } else if (action.equals(StringFog.decrypt(""))) {
                // 打开激励后恢复静音
                AdStateHolder.setEnabled(true);
            } else if (action.equals(StringFog.decrypt(""))) {
                // 补签
                EmptyEvent mEvent = new EmptyEvent();
                // Posts an event with no payload; subscribers react to its type alone.
                EventBus.getDefault().post(mEvent);
            } else if (action.equals(StringFog.decrypt(""))) {
                // 添加金币
                EventStub mEvent = new EventStub();
                // Also a payload-free event; the amount is not taken from the data.
                EventBus.getDefault().post(mEvent);
            } else if (action.equals(StringFog.decrypt(""))) {
                // 通知插屏广告加载结束
                InitGate.setInitialized(true);
            } else if (action.equals(StringFog.decrypt(""))) {
                // 通用弹框
                if (jsonObject.getInt(StringFog.decrypt("")) == 1) {
                    // Reached only when the type field is exactly 1. getInt, unlike the opt
                    // methods, throws when the field is missing or not numeric, so such a message
                    // shows nothing and ends in the catch-all.
                    Intent intent = new Intent();
                    intent.setClass(context, GeneralWinningDialog.class);
                    intent.putExtra(StringFog.decrypt(""), jsonObject.optString(StringFog.decrypt("")));
                    // FLAG_ACTIVITY_NEW_TASK lets the dialog start from a context that is not an
                    // activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppUtils.startActivitySafely(context, intent);
                } else {
                    // Any other type value opens a routed page instead, with the same string
                    // payload.
                    ARouter.getInstance().build(StringFog.decrypt(""))
                            .withString(StringFog.decrypt(""), jsonObject.optString(StringFog.decrypt("")))
                            .navigation();
                }
            } else if (action.equals(StringFog.decrypt(""))) {
                // 获取用户信息
            } else if (action.equals(StringFog.decrypt(""))) {
                WebRouter.reload();
            } else if (action.equals(StringFog.decrypt(""))) {
                ModuleProvider.getInstance().getPageService().openMainPage(context);
            } else if (action.equals(StringFog.decrypt(""))) {
                ModuleProvider.getInstance().getPageService().openSubPage(context);
            } else if (action.equals(StringFog.decrypt(""))) {
                ModuleProvider.getInstance().getDropService().addDrop(context);
            } else if (action.equals(StringFog.decrypt(""))) {//去专项任务
                long id = jsonObject.optLong(StringFog.decrypt(""), 0);
                // The fixed 1 goes along with the id, which defaults to 0 when absent.
                ARouter.getInstance().build(StringFog.decrypt("")).withInt(StringFog.decrypt(""), 1)
                        .withLong(StringFog.decrypt(""), id).navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                //开通 录音App广告权限
                int credit = jsonObject.getInt(StringFog.decrypt(""));
                // Credits add up: a stored 3 plus a sent 2 stores 5. getInt above throws when
                // credit is missing, so nothing is stored in that case.
                int openCredit = PrefsUtil.getInt2(StringFog.decrypt(""), 0);
                PrefsUtil.putInt2(StringFog.decrypt(""), openCredit + credit);
                Logger2.info(logTag, StringFog.decrypt("") + credit);
            } else if (action.equals(StringFog.decrypt(""))) {
                //查询是否开通 录音App广告权限
                int openCredit = PrefsUtil.getInt2(StringFog.decrypt(""), 0);
                // Replies to the page with the running total, which is 0 if nothing was ever
                // stored.
                JSONObject sendJson = new JSONObject();
                sendJson.put(StringFog.decrypt(""), openCredit);
                JsCallbackHelper.callJs(StringFog.decrypt(""), sendJson.toString());
                Logger2.info(logTag, StringFog.decrypt("") + openCredit);
            } else if (action.equals(StringFog.decrypt(""))) {
                String strUrl = jsonObject.getString(StringFog.decrypt(""));
                // Both fields are required here; getString and getBoolean throw when either is
                // absent.
                boolean loop = jsonObject.getBoolean(StringFog.decrypt(""));
                SoundPlayer.preload(strUrl, loop);
            } else if (action.equals(StringFog.decrypt(""))) {
                //startOrResume = start
                String strUrl = jsonObject.getString(StringFog.decrypt(""));
                // Loop is optional here and defaults to false. Looping playback goes through play,
                // and one-shot playback through startOrLoad.
                boolean loop = jsonObject.has(StringFog.decrypt("")) ? jsonObject.getBoolean(StringFog.decrypt("")) : false;
                if (loop == true) {
                    SoundPlayer.play(strUrl, true);
                } else {
                    SoundPlayer.startOrLoad(strUrl);
                }
            } else if (action.equals(StringFog.decrypt(""))) {
                // Stop and pause name the sound by the same string that was used to start it.
                SoundPlayer.stop2(jsonObject.getString(StringFog.decrypt("")));
            } else if (action.equals(StringFog.decrypt(""))) {
                SoundPlayer.pause2(jsonObject.getString(StringFog.decrypt("")));
            } else if (action.equals(StringFog.decrypt(""))) {
                ARouter.getInstance().build(StringFog.decrypt(""))
                        .withInt(StringFog.decrypt(""), 23)
                        .navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                // A missing flag turns shaking off.
                boolean enable = jsonObject.optBoolean(StringFog.decrypt(""), false);
                ShakeDetector.setShakeEnabled(enable);
            } else if (action.equals(StringFog.decrypt(""))) {
                // A missing sensitivity passes 0.
                int sensitivity = jsonObject.optInt(StringFog.decrypt(""), 0);
                ShakeDetector.setSensitivity(sensitivity);
            } else if (action.equals(StringFog.decrypt(""))) {
                //native个人用户信息
                JSONObject userJson = new JSONObject();
                // Replies with the user id and refresh token held by UserSession.
                userJson.put(StringFog.decrypt(""), UserSession.getUserId());
                userJson.put(StringFog.decrypt(""), UserSession.getRefreshToken());
                JsCallbackHelper.callJs(StringFog.decrypt(""), userJson.toString());
            } else if (action.equals(StringFog.decrypt(""))) {

                String eventId = jsonObject.optString(StringFog.decrypt(""), "");
                String eventLabel = jsonObject.optString(StringFog.decrypt(""), "");

                // The event is tracked on every call; a click is tracked as well only when the
                // label equals one fixed constant.
                TrackReporter.trackEvent(context, eventId);
                if (eventLabel.equals(StringFog.decrypt(""))) {
                    TrackReporter.trackClick(context, StringFog.decrypt(""), eventId, eventLabel);
                }
            } else if (action.equals(StringFog.decrypt(""))) {
                String eventId = jsonObject.optString(StringFog.decrypt(""), "");
                String typeLabel = jsonObject.optString(StringFog.decrypt(""), "");
                String userToLabel = jsonObject.optString(StringFog.decrypt(""), "");
                TrackReporter.trackClick(context, eventId, typeLabel, userToLabel);
            } else if (action.equals(StringFog.decrypt(""))) {
                // The url field is required and getString throws without it; the two fields after
                // it default to empty strings.
                String url = jsonObject.getString(StringFog.decrypt(""));
                String backTo =jsonObject.has(StringFog.decrypt(""))? jsonObject.getString(StringFog.decrypt("")):"";
                String type = jsonObject.has(StringFog.decrypt(""))? jsonObject.getString(StringFog.decrypt("")):"";
                ARouter.getInstance().build(StringFog.decrypt("")).withString(StringFog.decrypt(""), StringFog.decrypt(""))
                        .withString(StringFog.decrypt(""), url)
                        .withString(StringFog.decrypt(""), backTo)
                        .withString(StringFog.decrypt(""), type)
                        .navigation();
            } else if (action.equals(StringFog.decrypt(""))) {
                // The reply comes through the callbacks, so dispatchAction returns before the page
                // has an answer. The page receives either the loaded object or an error object
                // built below.
                DataLoader.load(new LoadCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject data) {
                        JsCallbackHelper.callJs(StringFog.decrypt(""), data.toString());
                    }

                    @Override
                    public void onError(String errorMsg) {
                        JSONObject dataJsonObject = new JSONObject();
                        try {
                            // The error reply carries a fixed status value together with the
                            // message.
                            dataJsonObject.put(StringFog.decrypt(""), StringFog.decrypt(""));

                            dataJsonObject.put(StringFog.decrypt(""), errorMsg);
                            JsCallbackHelper.callJs(StringFog.decrypt(""), dataJsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (action.equals(StringFog.decrypt(""))) {
                Context appContext = CommonApp.getInstance().getContext();
                // A missing app context throws NullPointerException here, which the outer catch
                // handles, so the page gets no reply.
                Objects.requireNonNull(appContext);
                JSONObject dataJsonObject = new JSONObject();
                try {
                    // Replies with one of two constant values, depending on whether the payment
                    // app is installed.
                    if (AppUtils.isInstallAlipay(appContext)) {
                        dataJsonObject.put(StringFog.decrypt(""), StringFog.decrypt(""));

                    } else {
                        dataJsonObject.put(StringFog.decrypt(""), StringFog.decrypt(""));
                    }
                    JsCallbackHelper.callJs(StringFog.decrypt(""), dataJsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (action.equals(StringFog.decrypt(""))) {
                EventBus.getDefault().post(new UnusedEvent());
            }
        } catch (Exception e) {
            // One catch covers every branch: a JSONException, NullPointerException or other
            // runtime failure is printed and logged, and the JavaScript side gets no error reply.
            e.printStackTrace();
            Logger2.error(logTag, StringFog.decrypt("") + e.toString());
        }
    }

}
