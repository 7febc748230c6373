/*
 * Shows a full-screen activity that plays an entry animation and a sound, loads a feed ad into a
 * container, counts down on screen and then closes itself. initView starts the animation and wires
 * the tap target; initData starts the ad load, the countdown coroutine and a delayed close through
 * the shared run Runnable. A tap removes that Runnable, so the timed close and its tracking event
 * don't also fire after a manual close.
 */
package com.quavafen.stepaward.module.dialog.newUser.redpacket

import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.lifecycle.lifecycleScope
import com.quavafen.stepaward.R
import com.quavafen.stepaward.databinding.ActivityNewPeopleRedPacketBinding
import com.obraren.sceneadsdk.adcore.ad.listener.SimpleAdListener
import com.obraren.sceneadsdk.adcore.core.AdWorker
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams
import com.obraren.sceneadsdk.base.common.ad.SceneAdRequest
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.base.activity.AbstractActivity
import com.obraren.tool.utils.AppExecutors
import com.obraren.tool.utils.StatusBarUtils2
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.SoundPlayer
import unnamed.TrackHelper
import unnamed.setOnClick
import unnamed.show

class NewPeopleRedPacketDialog : AbstractActivity<ActivityNewPeopleRedPacketBinding>() {
    /**
     * Loaded lazily on first use in initView; the listener is attached to this same instance just
     * after startAnimation.
     */
    private val animation: Animation by lazy {
        AnimationUtils.loadAnimation(this, R.anim.activity_new_packet_in)
    }

    /**
     * Runs on the main thread for the timed close and records its own tracking event before
     * finishing.
     */
    private val run = Runnable {
        TrackHelper.trackValue(StringDecoder.decode(""))
        finish()
    }

    private var flowAd: AdWorker? = null

    private fun loadFlowAd() {
        val params = AdWorkerParams()
        params.setBannerContainer(binding.newPeopleFlowAd)
        flowAd = AdWorker(this, SceneAdRequest(StringDecoder.decode("")), params)
        // The container is shown only in onAdLoaded, so a failed load leaves nothing visible.
        flowAd?.setAdListener(object : SimpleAdListener() {
            override fun onAdLoaded() {
                binding.newPeopleFlowAd.show()
                flowAd?.show(this@NewPeopleRedPacketDialog)
            }
        })
        flowAd?.load()
    }

    override fun initView() {
        StatusBarUtils2.setTransparentStatusBar(this, false)
        binding.newPeopleIvBg.startAnimation(animation)
        SoundPlayer.startOrLoad(StringDecoder.decode(""))
        // The finger appears only once the entry animation ends, so it can't be tapped earlier.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}
            override fun onAnimationEnd(animation: Animation?) {
                binding.newPeopleLottieFinger.show()
            }

            override fun onAnimationRepeat(animation: Animation?) {}
        })
        TrackHelper.trackValue(StringDecoder.decode(""))

        binding.newPeopleLottieFinger.setOnClick {
            AppExecutors.removeMainCallbacks(run)
            TrackHelper.trackValue(StringDecoder.decode(""))
            finish()
        }
    }

    override fun initData() {
        loadFlowAd()
        lifecycleScope.launch {
            // Counts down from 7 to 1, one step per second
            val flow = flowOf(7, 6, 5, 4, 3, 2, 1)
            flow.onEach {
                delay(1000L)
            }.collect {
                // Each value arrives after its delay, so "7" shows at one second and "1" at seven,
                // one second before the timed close.
                binding.newPeopleTvTime.text = it.toString() + StringDecoder.decode("")
            }
        }
        // Closes the dialog automatically after 8 seconds
        AppExecutors.postMainDelayed(run, 8000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        flowAd?.destroy()
    }

    override fun getBinding(inflater: LayoutInflater): ActivityNewPeopleRedPacketBinding {
        return ActivityNewPeopleRedPacketBinding.inflate(inflater)
    }

    /**
     * Back presses are ignored, so the screen closes only by the finger tap or the timer.
     */
    override fun onBackPressed() {
    }
}
