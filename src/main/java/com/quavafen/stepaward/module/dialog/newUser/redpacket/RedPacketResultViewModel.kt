/*
 * Backs the new-user red packet result dialog by turning reward data, the doubled-amount flag and
 * a few global checks into observable Live values the dialog reads, and by sending tracking events
 * for its display and clicks. Reward requests, results and errors go through a NewUserViewModel
 * held as repo, whose live values are re-exposed here. Most process methods branch on
 * StorageHelper.isAvailable() and, on some branches, on PercentageSampler sampling a value parsed
 * from the current settings. initData should run first, since getReward, updateAmount,
 * processRemainingAdTimesVisible and flowAdPosition all read amountDouble.
 */
package com.quavafen.stepaward.module.dialog.newUser.redpacket

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.Utils
import com.quavafen.stepaward.R
import com.quavafen.stepaward.base.utils.PercentageSampler
import com.quavafen.stepaward.base.utils.StorageHelper
import com.quavafen.stepaward.module.dialog.newUser.NewUserViewModel
import com.quavafen.stepaward.module.main.bean.NewPeopleReward
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.base.live.Live
import com.obraren.tool.base.viewmodel.AbstractViewModel
import com.obraren.tool.utils.DebugLog

import org.json.JSONObject

import unnamed.SettingsStore
import unnamed.SizeParser
import unnamed.TrackHelper
import unnamed.fen2yuan
import unnamed.format

class RedPacketResultViewModel: AbstractViewModel() {

    /**
     * Requests and their outcomes live in this separate instance; liveError and liveReward hold
     * the references read from it at construction, so observers here see its updates.
     */
    private val repo = NewUserViewModel()

    val liveError = repo.errorLive
    val liveReward = repo.rewardLive
    val liveLowEcpmAmoutFlag = Live<String>()  //低ecpm金额文案
    val liveTvWithdraw = Live<String>()  //提现文字
    val liveWithdrawClick = Live<Boolean>()  //提现点击
    val liveIncentiveVideo = Live<Boolean>()  //激励视频
    val liveTvDouble = Live<String>()  //翻倍文字

    //翻倍获取
    val liveIvDoubleMovieVisible = Live<Int>() //翻倍电影图标
    val liveRemainingAdTimesTips = Live<SpannableStringBuilder>() //翻倍剩余次数文字
    val liveRemainingAdTimesTipsVisible = Live<Int>() //翻倍剩余次数布局可见性
    val liveAmount = Live<Pair<String, Boolean>>()  //红包金额

    /**
     * Set only by initData; it starts false, so calls made before initData treat the amount as not
     * doubled.
     */
    private var amountDouble = false  //金额是否翻倍

    /**
     * Overwritten from reward.surplusAdNum only in the available branch of
     * getRemainingAdTimesTips; otherwise it keeps its earlier value, 0 at first.
     */
    var remainingAdTimes = 0 //剩余广告次数

    /**
     * 初始化数据
     */
    fun initData(amountDouble : Boolean){
        this.amountDouble = amountDouble
    }

    /**
     * 获取剩余广告次数文案
     */
    fun getRemainingAdTimesTips(reward: NewPeopleReward) {
        // The count is inserted into the text and its string is also the highlight key, so
        // spannableText colors the first match: the inserted count, unless the leading text
        // already contains the same digits.
        if (StorageHelper.isAvailable()) {
            remainingAdTimes = reward.surplusAdNum
            liveRemainingAdTimesTips.value =
                spannableText(
                    StringDecoder.decode("") + remainingAdTimes.toString() + StringDecoder.decode("") + "", remainingAdTimes.toString(),R.color.color_FBEC00
                )
        } else {
            // Here the sample picks between a highlighted tip and a plain tip without a span.
            val isGetAward =
                PercentageSampler.isSampled(SizeParser.parse(SettingsStore.current()))
            if (isGetAward) {
                liveRemainingAdTimesTips.value = spannableText(StringDecoder.decode(""), StringDecoder.decode(""), R.color.color_FBEC00)
            } else {
                liveRemainingAdTimesTips.value = SpannableStringBuilder(StringDecoder.decode(""))
            }
        }
    }

    /**
     * 关闭按钮点击跟踪
     */
    fun clickCloseButton(isDouble : Boolean) {
        // Tracks one of two events chosen by isDouble; the display and dialog-click trackers below
        // follow the same pattern.
        TrackHelper.trackValue(if (isDouble) StringDecoder.decode("") else StringDecoder.decode(""))
    }

    /**
     * 弹窗显示跟踪
     */
    fun trackRedPacketDialogShow(isDouble : Boolean){
        TrackHelper.trackValue(if (isDouble) StringDecoder.decode("") else StringDecoder.decode(""))
    }

    /**
     * 领取奖励
     */
    fun getReward(redEnvelopeType: Int,ecpm: String) {
        // The doubled flag is sent as 1 or 0.
        repo.requestReward(redEnvelopeType, ecpm, if (amountDouble) 1 else 0)
    }

    /**
     * 获取对应的激励视频的广告位ID
     */
    fun doubleIncentiveVideoAdId(): String {
        // The ad slot depends only on StorageHelper.isAvailable(), not on amountDouble.
        return if (StorageHelper.isAvailable()) StringDecoder.decode("") else StringDecoder.decode("")
    }

    /**
     * 根据不同环境设置翻倍文字及翻倍电影图标的显示
     */
    fun processDifferentEcpm() {
        // When available the double text is fixed and only the movie icon follows the sample;
        // otherwise the sample sets both text and icon.
        if (StorageHelper.isAvailable()) {
            liveTvDouble.value = StringDecoder.decode("")
            val isGetAward = PercentageSampler.isSampled(SizeParser.parse(SettingsStore.current()))
            if (isGetAward) {
                liveIvDoubleMovieVisible.value = View.VISIBLE
            } else {
                liveIvDoubleMovieVisible.value = View.GONE
            }

        } else {
            val isGetAward =
                PercentageSampler.isSampled(SizeParser.parse(SettingsStore.current()))
            if (isGetAward) {
                liveTvDouble.value = StringDecoder.decode("")
                liveIvDoubleMovieVisible.value = View.VISIBLE
            } else {
                liveTvDouble.value = StringDecoder.decode("")
                liveIvDoubleMovieVisible.value = View.GONE
            }
        }
    }

    /**
     * 格式化红包金额并更新
     */
    fun updateAmount(data : String){
        // The raw amount goes through the format and fen2yuan(2) extensions and is published
        // paired with amountDouble, so the view gets both in one update.
        val formatAmount = data.format().fen2yuan(2)
        liveAmount.value = formatAmount to amountDouble
    }

    /**
     * 根据不同环境设置是否显示剩余广告次数信息
     */
    fun processRemainingAdTimesVisible() {
        if (StorageHelper.isAvailable()) {
            liveRemainingAdTimesTipsVisible.value = View.GONE
        } else {
            liveRemainingAdTimesTipsVisible.value = if (!amountDouble) View.GONE else View.GONE
        }
    }

    /**
     * 设置低ecpm金额文案
     */
    fun processLowEcpAmountFlag() {
        liveLowEcpmAmoutFlag.value = StringDecoder.decode("")
    }

    /**
     * 触发提现点击
     */
    fun processTvWithdrawClick(){
        // Emits true on every call; nothing here resets it, so the observer treats each emission
        // as a click event.
        liveWithdrawClick.value = true
    }
    /**
     * 根据不同环境设置提现文字
     */
    fun processDoubleDifferentEcpm(){
        // In the available branch this also hides the movie icon, overriding what
        // processDifferentEcpm set if it ran earlier.
        if (StorageHelper.isAvailable()) {
            liveTvWithdraw.value = StringDecoder.decode("")
            liveIvDoubleMovieVisible.value = View.GONE
        } else {
            liveTvWithdraw.value = StringDecoder.decode("")
        }
    }

    /**
     * 高亮显示指定文字
     *
     * @param text     原始文字
     * @param keyWorld 高亮文字
     * @param color    高亮颜色
     */
    fun spannableText(text: String, keyWorld : String, color : Int): SpannableStringBuilder {
        // A span is added only when keyWorld occurs in text, covering its first occurrence from
        // indexOf to indexOf plus keyWorld.length; for text "left 3 times" and key "3" it colors
        // index 5 to 6. EXCLUSIVE_INCLUSIVE lets text inserted right after the key take the color.
        // Any exception from resolving the color or setting the span is swallowed and the builder
        // is returned without a span.
        val spannableText = SpannableStringBuilder(text)
        try {
            if (text.contains(keyWorld)) {
                val oneStrEndIndex = keyWorld.length
                val oneStrStartIndex = text.indexOf(keyWorld)
                spannableText.setSpan(
                    ForegroundColorSpan(ContextCompat.getColor(Utils.getApp(), color)),
                    oneStrStartIndex,
                    oneStrStartIndex + oneStrEndIndex,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        } catch (e: Exception) {
        }
        return spannableText
    }

    /**
     * 弹框点击跟踪
     */
    fun dialogClick(isDouble : Boolean){
        TrackHelper.trackValue(if (isDouble) StringDecoder.decode("") else StringDecoder.decode(""))
    }

    /**
     * 通知web层，是否弹出红包动画
     * @param show true 弹出 ，false 关闭
     */
    fun notifyWebRedPacketAnimation(show: Boolean) {
        try {
            val jsonObject = JSONObject()
            // show is sent as 2 and hide as 1; a failure building or posting the event is caught
            // and only logged.
            jsonObject.put(StringDecoder.decode(""), if (show) 2 else 1)
            SceneAdSdk.postUserEvent(StringDecoder.decode(""), jsonObject.toString())
        } catch (ex: Exception) {
            DebugLog.logDebugAuto(StringDecoder.decode("") + ex.message)
        }
    }

    /**
     * 获取对应的信息流广告位
     */
    val flowAdPosition: String get() {
        // Picks one of four slots from StorageHelper.isAvailable() and amountDouble; the getter
        // runs on every read, so it reflects amountDouble as of that read.
        return if (StorageHelper.isAvailable()) {
            if (amountDouble)  StringDecoder.decode("")
            else  StringDecoder.decode("")
        } else {
            if (amountDouble)  StringDecoder.decode("")
            else  StringDecoder.decode("")
        }
    }
}
