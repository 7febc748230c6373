package com.quavafen.stepaward.module.notify

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.RomUtils
import com.quavafen.stepaward.R
import com.quavafen.stepaward.base.utils.AnalyticsTracker
import com.quavafen.stepaward.module.lauch.LaunchActivity
import com.quavafen.stepaward.module.lauch.LaunchAdActivity
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.core.bus.MessageBus
import com.obraren.tool.network.NetworkClient
import com.obraren.tool.network.NetworkParams
import com.obraren.tool.network.response.IResponse
import com.obraren.tool.utils.DebugLog
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils
import unnamed.DeveloperOptionsChecker
import unnamed.SettingsStore
import kotlin.jvm.JvmStatic

object StepNotificationHelper {

    private val CHANNEL_ID = StringDecoder.decode("")
    private val GROUP_ID = StringDecoder.decode("")
    private val TAG = StringDecoder.decode("")
    private var stepText = StringDecoder.decode("")

    @JvmField
    val EXTRA_NOTIFY_ID = StringDecoder.decode("")
    @JvmField
    val EXTRA_SOURCE = StringDecoder.decode("")

    @JvmStatic
    fun register(context: Context, owner: LifecycleOwner) {
        MessageBus.observe(StringDecoder.decode(""), owner) { step ->
            if (TextUtils.isEmpty(step)) {
                DebugLog.logError(TAG, StringDecoder.decode(""))
            } else {
                DebugLog.logError(TAG, StringDecoder.decode("") + step)
                stepText = step
            }
            if (!NotifyTransplantActivity.isActive()) {
                tryShowNotification(context)
            }
        }
    }

    private fun tryShowNotification(context: Context) {
        if (SettingsStore.isLazyFlagSet() || SettingsStore.isRequired() || DeveloperOptionsChecker.isDeveloperModeEnabled(context)) {
            DebugLog.logError(TAG, StringDecoder.decode(""))
            return
        }

        fetchRemainAndNotify(context)
    }

    private fun fetchRemainAndNotify(context: Context) {
        createNotificationChannel(context)
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(RemainBeanCallback(context))
    }

    private fun fetchGuideReward(context: Context, remainBean: RemainBean) {
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                .execute(GuideRewardCallback(remainBean, context))
    }

    private fun createNotificationChannel(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = NotificationManagerCompat.from(context)
            val notificationGroup = NotificationChannelGroup(GROUP_ID, GROUP_ID)
            notificationManager.createNotificationChannelGroup(notificationGroup)

            val channelName = StringDecoder.decode("")
            val channel = NotificationChannel(CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_HIGH)
            channel.group = GROUP_ID
            notificationManager.createNotificationChannel(channel)
        }
    }

    @SuppressLint("RemoteViewLayout")
    private fun buildRemoteViews(context: Context, remainBean: RemainBean, type: Int): RemoteViews {
        val layoutId = getLayoutId(type)
        val contentView = RemoteViews(context.packageName, layoutId)

        contentView.setTextViewText(R.id.tv_withdraw_count, remainBean.remain)
        contentView.setTextViewText(R.id.tv_step, stepText)
        when (type) {
            11 -> {
                contentView.setOnClickPendingIntent(R.id.layout_notification, PendingIntent.getActivity(context, 30, createIntent(1, context), PendingIntent.FLAG_UPDATE_CURRENT))
            }
            10 -> {
                contentView.setOnClickPendingIntent(R.id.layout_notification, PendingIntent.getActivity(context, 30, createIntent(0, context), PendingIntent.FLAG_UPDATE_CURRENT))
            }
            13 -> {
                contentView.setOnClickPendingIntent(R.id.rl_step_container, PendingIntent.getActivity(context, 30, createIntent(0, context), PendingIntent.FLAG_UPDATE_CURRENT))
                contentView.setOnClickPendingIntent(R.id.rl_withdraw, PendingIntent.getActivity(context, 30, createIntent(2, context), PendingIntent.FLAG_UPDATE_CURRENT))
            }
            else -> {
                contentView.setOnClickPendingIntent(R.id.layout_notification, PendingIntent.getActivity(context, 30, createIntent(0, context), PendingIntent.FLAG_UPDATE_CURRENT))
            }
        }
        contentView.setOnClickPendingIntent(R.id.iv_close, PendingIntent.getActivity(context, 30, createIntent(14, context), PendingIntent.FLAG_UPDATE_CURRENT))
        return contentView
    }

    fun refreshNotification(context: Context) {
        cancelNotification(context)
        notifyIfPermitted(context)
    }

    fun notifyIfPermitted(context: Context) {
        if (SettingsStore.isLazyFlagSet() || DeveloperOptionsChecker.isDeveloperModeEnabled(context)) {
            DebugLog.logError(TAG, StringDecoder.decode(""))
            return
        }

        fetchRemainAndNotify(context)
    }

    fun showNotification(context: Context, contentView: RemoteViews) {
        val builder = NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(R.drawable.business_app_icon).setPriority(NotificationCompat.PRIORITY_HIGH).setTicker("").setContentTitle("").setOngoing(true).setAutoCancel(false).setVibrate(null).setSound(null).setGroup(GROUP_ID).setShowWhen(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setCustomContentView(contentView)
        } else {
            builder.setContent(contentView)
        }
        if (!RomUtils.isXiaomi()) {
            builder.setGroupSummary(true)
        }
        NotificationManagerCompat.from(context).notify(30, builder.build())
        AnalyticsTracker.trackEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
    }

    fun cancelNotification(context: Context) {
        val notificationManager = NotificationManagerCompat.from(context)
        notificationManager.cancel(30)
    }

    fun createIntent(type: Int, context: Context): Intent {
        val intent: Intent
        when (type) {
            0 -> {
                intent = Intent(context, LaunchActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.action = StringDecoder.decode("")
                intent.putExtra(EXTRA_NOTIFY_ID, 30)
            }
            1 -> {
                intent = Intent(context, LaunchActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.action = StringDecoder.decode("")
                intent.putExtra(EXTRA_NOTIFY_ID, 30)
                intent.putExtra(EXTRA_SOURCE, true)
            }
            2 -> {
                intent = Intent(context, LaunchAdActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.action = StringDecoder.decode("")
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""))
            }
            14 -> {
                intent = Intent(context, NotifyTransplantActivity::class.java)
            }
            else -> intent = Intent(context, NotifyTransplantActivity::class.java)
        }
        return intent
    }

    fun getLayoutId(type: Int): Int {
        // Android 9 and below use the _xm layout variants
        val needAdapt = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
        return when (type) {
            11 -> {
                if (needAdapt) R.layout.layout_step_notification_cash_xm else R.layout.layout_step_notification_cash
            }
            10 -> {
                if (needAdapt) R.layout.layout_step_notification_new_people_xm else R.layout.layout_step_notification_new_people
            }
            12 -> {
                if (needAdapt) R.layout.layout_step_notification_xm else R.layout.layout_step_notification
            }
            13 -> {
                if (needAdapt) R.layout.layout_step_notification_xm else R.layout.layout_step_notification
            }
            else -> {
                if (needAdapt) R.layout.layout_step_notification_xm else R.layout.layout_step_notification
            }
        }
    }

    private class RemainBeanCallback(val context: Context) : IResponse<RemainBean> {
        override fun onSuccess(remainBean: RemainBean?) {
            if (remainBean != null) {
                fetchGuideReward(context, remainBean)
            }
        }

        override fun onFailure(code: String?, msg: String?) {
        }
    }

    private class GuideRewardCallback(private val remainBean: RemainBean, val context: Context) : IResponse<GuideRewardInfo> {
        override fun onSuccess(data: GuideRewardInfo?) {
            if (data != null) {
                DebugLog.logInfoAuto(StringDecoder.decode("") + !data.notNew() + StringDecoder.decode("") + (data.withdrawSum != 0) + StringDecoder.decode("") + remainBean.remain)
                GuideRewardUtils.setIsFinishGuide(data.notNew())
                cancelNotification(context)
                val stepType = if (data.notNew()) {
                    if (data.withdrawSum == 0) {
                        11
                    } else {
                        13
                    }
                } else {
                    10
                }
                showNotification(context, buildRemoteViews(context, remainBean, stepType))
            }
        }

        override fun onFailure(code: String?, msg: String?) {
        }
    }
}
