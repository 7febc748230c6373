/*
 * Shows the result screen after a new-user red packet is opened, for either the first packet or
 * its doubled version as chosen by amountDouble. initData hands the launch extras to
 * RedPacketResultViewModel, requests the reward and binds the model's LiveData to the views. The
 * loading bar, a native feed ad and a five-second delay all lead to the same reveal of the action
 * buttons. On the first-packet path only, a timed plaque ad is also loaded and shown once its load
 * and its timer have both completed. onDestroy cancels the timers, ads and view animations that
 * these paths start.
 */
package com.quavafen.stepaward.module.dialog.newUser.redpacket

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import androidx.activity.viewModels
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ActivityUtils
import com.quavafen.stepaward.R
import com.quavafen.stepaward.base.utils.StatusBarUtils2
import com.quavafen.stepaward.base.utils.StorageHelper
import com.quavafen.stepaward.base.utils.Timer
import com.quavafen.stepaward.base.utils.ToastUtils2
import com.quavafen.stepaward.databinding.ActivityRedPacketResultBinding
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils
import com.quavafen.stepaward.module.main.bean.NewPeopleReward
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk
import com.obraren.sceneadsdk.adcore.core.bean.ErrorInfo
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.base.activity.AbstractActivity
import com.obraren.tool.utils.AppExecutors
import com.obraren.tool.utils.DebugLog
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.ShortcutHelper
import unnamed.SizeParser
import unnamed.SoundPlayer
import unnamed.fen2yuan
import unnamed.hide
import unnamed.setOnClick
import unnamed.show

/**
 * An Activity styled as a dialog; it finishes itself after navigating to a video or after a close
 * or withdraw click.
 */
class RedPacketResultDialog : AbstractActivity<ActivityRedPacketResultBinding>() {

    /**
     * MainScope is not tied to the lifecycle, so the plaque Job started in it is cancelled by hand
     * in onDestroy.
     */
    private val scope = MainScope()

    override fun getBinding(inflater: LayoutInflater) = ActivityRedPacketResultBinding.inflate(inflater)

    /**
     * Filled by ARouter's Autowired injection from the route extras; true selects the
     * doubled-packet path in nearly every branch below.
     */
    @JvmField
    @Autowired
    var amountDouble: Boolean = false

    @JvmField
    @Autowired
    var redPacketValue: String = ""

    @JvmField
    @Autowired
    var ecpm: String = ""

    private val vm: RedPacketResultViewModel by viewModels()

    private var flowAd: AdWorker? = null
    private var countDownTimer: CountDownTimer? = null
    /**
     * Starts at 5 rather than 0, so the progress bar is already partly filled on the first tick.
     */
    private var countDownProgress = 5
    private val animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.anim_red_packet_result)
    }

    /**
     * Holds the first packet's rewardCoid so the double-video route can be given the amount being
     * doubled.
     */
    var value: String = ""

    private var plaqueTimer: Job? = null

    private var timerPlaqueAd: AdWorker? = null
    /**
     * Despite the name, this becomes true only after the plaque ad has loaded.
     */
    private var timerPlaqueLoading = false
    /**
     * Together with timerPlaqueLoading, decides which of the ad-load and timer callbacks shows the
     * ad: whichever runs second.
     */
    private var plaqueTimerFinish = false

    override fun finish() {
        super.finish()
        // The custom exit transition is applied only on the double path; the first-packet screen
        // closes with the default one.
        if (amountDouble) {
            overridePendingTransition(0, R.anim.activity_new_packet_exit)
        }
    }

    override fun initData() {
        // The model is initialised with the mode before any tracking, ECPM processing or reward
        // request below uses it.
        vm.initData(amountDouble)
        // 10000 ms split into 100 steps gives one progress tick every 100 ms.
        startCountDown(10 * 1000L, 100)
        delayDoubleView()
        loadFlowAd()
        binding.redPacketLayoutAmountRate.alpha = 0f
        binding.redPacketTvAmount.setTypeface(Typeface.createFromAsset(assets, StringDecoder.decode("")))
        vm.trackRedPacketDialogShow(amountDouble)
        if (amountDouble) {
            binding.redPacketTvAmount.setAnimationDuration(1500L)
            binding.redPacketTvAmount.setAnimationInterpolator(FastOutSlowInInterpolator())
            // On the double path the amount view starts at the old value, so the later liveAmount
            // update can move from it to the new reward over the 1500 ms set above.
            binding.redPacketTvAmount.setText(redPacketValue, false)
            vm.processDoubleDifferentEcpm()
        } else {
            vm.processDifferentEcpm()
        }
        vm.getReward(0, ecpm)
        // Each reward runs the mode-specific handling, posts a user event, asks for the
        // remaining-ad tips and then pushes rewardCoid back through updateAmount, which feeds
        // liveAmount below.
        vm.liveReward.observe(this) {
            if (!amountDouble) {
                receiveFirstPacketDoSomething(it)
            } else {
                receiveDoublePacketDoSomething(it)
            }
            SceneAdSdk.postUserEvent(StringDecoder.decode(""), "")
            vm.getRemainingAdTimesTips(it)
            vm.updateAmount(it.rewardCoid)
        }
        vm.liveError.observe(this) {
            ToastUtils2.showToast(this, it)
        }
        vm.liveLowEcpmAmoutFlag.observe(this) {
            binding.redPacketTvAmountFlag.show()
            binding.redPacketTvAmountFlag.text = it
            amountRateAnimationIn(binding.redPacketTvAmountFlag)
        }
        vm.liveTvWithdraw.observe(this) {
            binding.redPacketTvWithdraw.text = it
        }
        vm.liveIncentiveVideo.observe(this) {
            // When the model asks for an incentive video, the route is opened and this screen
            // closes at once.
            ARouter.getInstance().build(StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), StringDecoder.decode("")).navigation()
            finish()
        }
        vm.liveWithdrawClick.observe(this) {
            vm.dialogClick(true)
            SceneAdSdk.postUserEvent(StringDecoder.decode(""), "")
            finish()
        }
        vm.liveTvDouble.observe(this) {
            binding.redPacketTvDouble.text = it
        }
        vm.liveIvDoubleMovieVisible.observe(this) {
            binding.redPacketIvDoubleMovie.visibility = it

        }
        vm.liveRemainingAdTimesTips.observe(this) {

        }
        vm.liveRemainingAdTimesTipsVisible.observe(this) {

        }
        vm.liveAmount.observe(this) {
            // The pair carries the text and the boolean flag taken by the amount view's setText.
            binding.redPacketTvAmount.setText(it.first, it.second)
        }

        // The timed plaque ad belongs only to the first-packet path.
        if (!amountDouble) {
            loadTimerPlaque()
            startPlaqueTimer()
        }
    }

    // Reveals the action buttons after 5 seconds
    private fun delayDoubleView() {
        AppExecutors.postMainDelayed({ flowAdShowed() }, 5 * 1000L)
    }

    /**
     * Reached from the five-second delay, the progress timer's onFinish and the feed ad's
     * onAdShowed, so the same views can be shown more than once.
     */
    private fun flowAdShowed() {
        binding.redPacketGroupLoading.hide()
        vm.processRemainingAdTimesVisible()
        // Double mode reveals the withdraw group and pulses the withdraw text; first mode reveals
        // the double group and pulses the video button.
        if (amountDouble) {
            binding.redPacketGroupWithdraw.show()
            binding.redPacketLayoutLottie.playAnimation()
            binding.redPacketTvWithdraw.startAnimation(animation)
        } else {
            binding.redPacketGroupDouble.show()
            binding.redPacketLayoutLottie.playAnimation()
            binding.redPacketLayoutDoubleMovie.startAnimation(animation)
        }
        binding.redPacketIvClose.show()
    }

    private fun loadFlowAd() {
        val adWorkerParams = AdWorkerParams()
        // The feed ad renders into redPacketLayoutAd, which stays hidden until the ad has loaded.
        adWorkerParams.setBannerContainer(binding.redPacketLayoutAd)
        flowAd = AdWorker(this, SceneAdRequest(vm.flowAdPosition),
            adWorkerParams).apply {
            setAdListener(object : SimpleAdListener() {

                override fun onAdLoaded() {
                    binding.redPacketLayoutAd.show()
                    flowAd?.show(this@RedPacketResultDialog)
                }

                override fun onAdShowFailed(errorInfo: ErrorInfo?) {
                    super.onAdShowFailed(errorInfo)
                    DebugLog.logInfoAuto(StringDecoder.decode("") + vm.flowAdPosition + "  ")
                }

                override fun onAdShowed() {
                    super.onAdShowed()
                    DebugLog.logInfoAuto(StringDecoder.decode("") + vm.flowAdPosition + "  ")
                    // A shown ad stops the progress countdown and reveals the buttons without
                    // waiting for the five-second delay.
                    releaseCountDown()
                    flowAdShowed()
                }

                override fun onAdShowFailed() {
                    super.onAdShowFailed()
                    DebugLog.logInfoAuto(StringDecoder.decode("") + vm.flowAdPosition + "  ")
                }
            })
        }
        flowAd?.load()
    }

    private fun loadTimerPlaque() {
        // Both flags are reset before loading so a new load cycle starts from neither step done.
        timerPlaqueLoading = false
        plaqueTimerFinish = false
        // The ad is created on the current top Activity rather than this one, and is shown on
        // whichever Activity is on top when its time comes.
        AdWorker(
            ActivityUtils.getTopActivity(), SceneAdRequest(StringDecoder.decode("")), null,
            object : SimpleAdListener() {
                override fun onAdLoaded() {
                    super.onAdLoaded()
                    if (plaqueTimerFinish) {
                        timerPlaqueAd?.show(ActivityUtils.getTopActivity())
                    }
                    timerPlaqueLoading = true
                }
            }).let {
            it.load()
            // The worker is stored only after load() has been called, so onAdLoaded reads
            // timerPlaqueAd through this field.
            timerPlaqueAd = it
        }
    }

    // The plaque ad is shown once both the timer has finished and the ad has loaded
    private fun startPlaqueTimer() {
        scope.launch {
            plaqueTimer = Timer.countDown(
                9,
                this,
                onTick = { i -> DebugLog.logInfoAuto(StringDecoder.decode("") + i) },
                onFinish = {
                    if (timerPlaqueLoading) {
                        timerPlaqueAd?.show(ActivityUtils.getTopActivity())
                    }
                    plaqueTimerFinish = true
                }
            )
        }
    }

    /**
     * Plays a sound, marks the guide as finished, refreshes the app shortcuts, keeps the amount
     * for the double route and, when storage is available, shows a flag label two seconds later.
     */
    private fun receiveFirstPacketDoSomething(reward: NewPeopleReward) {
        SoundPlayer.startOrLoad(StringDecoder.decode(""))
        GuideRewardUtils.setIsFinishGuide(true)
        ShortcutHelper.refreshShortcuts(this)
        value = reward.rewardCoid
        if (StorageHelper.isAvailable()) {
            AppExecutors.postMainDelayed({
                binding.redPacketTvAmountFlag.show()
                binding.redPacketTvAmountFlag.text = StringDecoder.decode("")
                amountRateAnimationIn(binding.redPacketTvAmountFlag)
            }, 2 * 1000L)
        }
    }

    /**
     * When storage is available, the label text is left to the model's processLowEcpAmountFlag
     * after two seconds. Otherwise the increase is shown: for example, a converted reward of 1.5
     * and a redPacketValue of 1.0 display 0.5 after the decoded prefix.
     */
    private fun receiveDoublePacketDoSomething(reward: NewPeopleReward) {
        SoundPlayer.startOrLoad(StringDecoder.decode(""))
        if (StorageHelper.isAvailable()) {
            AppExecutors.postMainDelayed({ vm.processLowEcpAmountFlag() }, 2 * 1000L)
        } else {
            binding.redPacketTvAmountRate.text =
                StringDecoder.decode("") + (SizeParser.parseDouble(reward.rewardCoid.fen2yuan(2)) - SizeParser.parseDouble(redPacketValue))
            AppExecutors.postMainDelayed({
                binding.redPacketLayoutAmountRate.show()
                amountRateAnimationIn(binding.redPacketLayoutAmountRate)
            }, 2 * 1000L)
        }
    }

    override fun initView() {
        StatusBarUtils2.setStatusBarTranslucent(this, false)
        binding.redPacketLayoutAmountRate.alpha = 0f
        binding.redPacketIvClose.setOnClick {
            // The close click is tracked and the web animation is notified, both with the current
            // mode, before the screen finishes.
            vm.clickCloseButton(amountDouble)
            vm.notifyWebRedPacketAnimation(amountDouble)
            finish()
        }
        binding.redPacketLayoutDoubleMovie.setOnClick {
            if (!amountDouble) {
                SoundPlayer.startOrLoad(StringDecoder.decode(""))
            }
            vm.dialogClick(false)
            // Opens the double-video route with the model's ad id and the amount from value, then
            // closes this screen; value is empty if no reward has arrived yet.
            ARouter.getInstance().build(StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), vm.doubleIncentiveVideoAdId())
                .withString(StringDecoder.decode(""), value)
                .navigation()
            finish()
        }
        binding.redPacketTvWithdraw.setOnClick {
            // The model handles the withdraw click and answers through liveWithdrawClick, which
            // tracks the click and closes the screen.
            vm.processTvWithdrawClick()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        flowAd?.destroy()
        timerPlaqueAd?.destroy()
        // Cancelling the Job stops onFinish from showing the plaque ad after this screen is gone.
        plaqueTimer?.cancel()
        timerPlaqueAd?.destroy()
        binding.redPacketTvWithdraw.clearAnimation()
        binding.redPacketLayoutDoubleMovie.clearAnimation()
        releaseCountDown()
    }

    // Back navigation is disabled for this dialog
    override fun onBackPressed() {

    }

    /**
     * Clears the field as well, so a later call is a no-op and startCountDown can restart without
     * leaving a second timer running.
     */
    private fun releaseCountDown() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    // Advances the progress bar one step per tick, up to countDownInterval steps
    private fun startCountDown(time: Long, countDownInterval: Int) {
        // A destroyed Activity gets no timer, since its onTick and onFinish would touch released
        // views.
        if (isDestroyed) {
            return
        }
        releaseCountDown()

        // The tick period is time divided by countDownInterval, which must be non-zero; the
        // progress value is clamped at countDownInterval.
        countDownTimer = object : CountDownTimer(time, time/countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                if (!isDestroyed) {
                    countDownProgress += 1
                    if (countDownProgress > countDownInterval) {
                        countDownProgress = countDownInterval
                    }
                    binding.redPacketLayoutPb.setProgress(countDownProgress)

                }
            }

            override fun onFinish() {
                // Runs even if the feed ad never loads, so the buttons appear at the latest once
                // the ten seconds have passed.
                flowAdShowed()
            }
        }.apply {
            start()
        }
    }

    private fun amountRateAnimationIn(view: View) {
        // Animates the decoded property from 0 to 1 over two seconds, then the listener chains the
        // exit animation.
        val translationY = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), 0f, 1f)
        translationY.duration = 2 * 1000L
        translationY.start()
        translationY.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {

            }

            override fun onAnimationEnd(animation: Animator) {
                amountRateAnimationOut(view)
            }

            override fun onAnimationCancel(animation: Animator) {

            }

            override fun onAnimationRepeat(animation: Animator) {

            }

        })
    }

    /**
     * The two animators start together: one moves the view to minus base_dp_20 over one second,
     * the other takes the decoded property from 1 to 0 over two seconds, so the set ends when the
     * longer one finishes.
     */
    private fun amountRateAnimationOut(view: View) {
        val animatorSet = AnimatorSet()
        val translationY =
            ObjectAnimator.ofFloat(view, StringDecoder.decode(""),
                -resources.getDimension(R.dimen.base_dp_20))
        translationY.duration = 1 * 1000L
        val alpha = ObjectAnimator.ofFloat(view, StringDecoder.decode(""), 1f, 0f)
        alpha.duration = 2 * 1000L

        animatorSet.play(translationY).with(alpha)

        animatorSet.start()
    }
}
