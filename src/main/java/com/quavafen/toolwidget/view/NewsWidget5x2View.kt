/*
 * Builds the RemoteViews for a 5x2 news widget and pushes them to every NewsAppWidget instance.
 * Construction runs the update, which first checks that such widget instances exist. It then reads
 * a JSON news list from WidgetSettings, picks two entries at random, and fills in their titles,
 * counts and click broadcasts. The two cover images load asynchronously through Glide; each
 * callback sets its own flag, and the views are pushed again once both flags are true. Because
 * this object is itself the RemoteViews handed to updateAppWidget, every setter call changes what
 * the next push sends.
 */
package com.quavafen.toolwidget.view

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.RemoteViews

import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.quavafen.toolwidget.R
import com.quavafen.toolwidget.base.BaseAppWidgetProvider
import com.quavafen.toolwidget.bean.BaiduInfoDataNew
import com.quavafen.toolwidget.news.NewsWidgetManager
import com.quavafen.toolwidget.widgets.NewsAppWidget
import com.obraren.step_obraren.StringResolver
import com.obraren.tool.utils.DebugLog
import com.obraren.tool.utils.LogUtils2

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import unnamed.WidgetSettings

/**
 * The context is nullable, and most of the view setup below runs only inside a context let-block,
 * so a null context leaves the layout largely unfilled.
 */
class NewsWidget5x2View(
    val context: Context?,
    packageName: String?,
    layoutId: Int
) : RemoteViews(packageName, layoutId) {
    /**
     * Set to true by the first image's Glide callback; together with image2Loaded it decides
     * whether a callback pushes the views again.
     */
    private var image1Loaded: Boolean = false
    private var image2Loaded: Boolean = false

    private var refreshIntervalMillis: Long = 120 * 1000L

    /**
     * Creating the object both builds and pushes the views, so a caller gets an already-sent
     * RemoteViews back from the constructor.
     */
    init {
        updateWidget()
    }

    private fun startAutoRotate() {
        // 自动切换新闻 - 每2分钟切换一次
        if (DebugLog.isEnabled()) {
            refreshIntervalMillis = 20 * 1000L
        }

        Observable.interval(
            1000,
            refreshIntervalMillis,
            TimeUnit.MILLISECONDS
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Long) {
                    LogUtils2.log(
                        StringResolver.resolve(""),
                        StringResolver.resolve("")
                    )
                    updateWidget()
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }

            })
    }

    /**
     * Fills text, visibility, click intents and image requests for two randomly chosen news
     * entries; it leaves any return to the caller's push, with the images arriving later via
     * callbacks.
     */
    private fun populateViews() {
        LogUtils2.log(StringResolver.resolve(""), StringResolver.resolve(""))

        // A null or empty stored string returns early without touching any view, so the layout
        // keeps its inflated defaults.
        val dataJson = WidgetSettings.getNewsData()

        if (dataJson.isNullOrEmpty()) {
            LogUtils2.log(
                StringResolver.resolve(""),
                StringResolver.resolve("")
            )
            return
        }

        // fastjson maps the JSON array onto BaiduInfoDataNew objects; an empty array takes the
        // second early return, so pickTwoDistinctIndices is never called with zero.
        val widgetDateNew = JSON.parseArray(dataJson, BaiduInfoDataNew::class.java)
        if (widgetDateNew.isNullOrEmpty()) {
            LogUtils2.log(
                StringResolver.resolve(""),
                StringResolver.resolve("")
            )
            return
        }
        if (widgetDateNew.isNotEmpty() && widgetDateNew.size > 0) {
            // With a list of one entry both slots get index 0, so both rows show the same news
            // item.
            val pair = pickTwoDistinctIndices(widgetDateNew.size)
            val newsIndex1 = pair.first
            val newsIndex2 = pair.second

            LogUtils2.log(
                StringResolver.resolve(""),
                StringResolver.resolve("") + newsIndex1 + StringResolver.resolve("") + newsIndex2
            )
            LogUtils2.log(
                StringResolver.resolve(""),
                StringResolver.resolve("") + widgetDateNew[newsIndex1].hotTitle + StringResolver.resolve("") + widgetDateNew[newsIndex1].hotImage
            )
            LogUtils2.log(
                StringResolver.resolve(""),
                StringResolver.resolve("") + widgetDateNew[newsIndex2].hotTitle + StringResolver.resolve("") + widgetDateNew[newsIndex2].hotImage
            )

            // The root view is made visible only after usable data exists.
            setViewVisibility(R.id.widget_root_view, View.VISIBLE)

            setTextViewText(R.id.tv_news_title1, widgetDateNew[newsIndex1].hotTitle)

            LogUtils2.log(
                StringResolver.resolve(""),
                StringResolver.resolve("") + widgetDateNew[newsIndex1].hotImage
            )
            // Glide and the PendingIntents need a Context; with a null context only the root
            // visibility and the first title were set above.
            this.context?.let {
                // The load is asynchronous and trims corners with radius 12, so the bitmap arrives
                // after updateWidget has already pushed the text-only views.
                Glide
                    .with(it)
                    .asBitmap()
                    .load(widgetDateNew[newsIndex1].hotImage)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(
                                12
                            )
                        )
                    )
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // 设置图片到RemoteViews
                            this@NewsWidget5x2View.image1Loaded = true
                            // Writing the bitmap into this RemoteViews alone changes nothing on
                            // screen; it shows only once the views are pushed again.
                            this@NewsWidget5x2View.setImageViewBitmap(R.id.iv_news_img1, bitmap)

                            LogUtils2.log(
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                            )

                            // 两张图片都加载完成后才更新Widget
                            if (image1Loaded && image2Loaded) {
                                // Whichever callback finishes second does the push, so exactly one
                                // extra update carries both bitmaps; if either load fails,
                                // onResourceReady is not called and no second push happens.
                                context?.let {
                                    val appWidgetManager = AppWidgetManager.getInstance(it)
                                    val componentName = ComponentName(context, NewsAppWidget::class.java)
                                    appWidgetManager.updateAppWidget(componentName, this@NewsWidget5x2View)
                                }
                            }

                        }
                    })
                // widget 新闻条目点击事件
                val rl1Intent = Intent(context, NewsAppWidget::class.java)
                // Each click intent names the NewsAppWidget component and carries ACTION_CLICK, so
                // the tap arrives as a broadcast with this action.
                rl1Intent.action = ACTION_CLICK

                // The title extra tells the receiver which news item was tapped, since the chosen
                // entries change on every update.
                rl1Intent.putExtra(EXTRA_TITLE, widgetDateNew[newsIndex1].hotTitle)
                rl1Intent.putExtra(
                    EXTRA_INDEX,
                    INDEX_ZERO
                )
                rl1Intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                // The numbers 1000, 1001 and 1002 differ per clickable view, and
                // FLAG_CANCEL_CURRENT is passed so a fresh intent with the newly chosen title is
                // built.
                setOnClickPendingIntent(
                    R.id.rl_content1, BaseAppWidgetProvider.getBroadcast(
                        it,
                        1000,
                        rl1Intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                )


                val rl2Intent = Intent(context, NewsAppWidget::class.java)
                rl2Intent.action = ACTION_CLICK
                rl2Intent.putExtra(EXTRA_TITLE, widgetDateNew[newsIndex2].hotTitle)
                rl2Intent.putExtra(
                    EXTRA_INDEX,
                    INDEX_ZERO
                )
                rl2Intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                setOnClickPendingIntent(
                    R.id.rl_content2, BaseAppWidgetProvider.getBroadcast(
                        it,
                        1001,
                        rl2Intent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                )


                //-----widget title点击事件监听器----
                val tIntent = Intent(context, NewsAppWidget::class.java)
                tIntent.action = ACTION_CLICK

                tIntent.putExtra(EXTRA_TITLE, widgetDateNew[newsIndex2].hotTitle)
                tIntent.putExtra(
                    EXTRA_INDEX,
                    INDEX_ONE
                )
                tIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                setOnClickPendingIntent(
                    R.id.widget_rl_header,
                    BaseAppWidgetProvider.getBroadcast(
                        it,
                        1002,
                        tIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                    )
                )

                // The count line is the entry's hotCount turned to text plus a resolved suffix;
                // for example a count of 52000 shows as 52000 followed by that suffix.
                setTextViewText(R.id.tv_news_content1, widgetDateNew[newsIndex1].hotCount.toString() + StringResolver.resolve(""))

                setTextViewText(R.id.tv_news_title2, widgetDateNew[newsIndex2].hotTitle)
                setTextViewText(R.id.tv_news_content2, widgetDateNew[newsIndex2].hotCount.toString() + StringResolver.resolve(""))
                LogUtils2.log(
                    StringResolver.resolve(""),
                    StringResolver.resolve("") + widgetDateNew[newsIndex2].hotImage
                )

                // The second image follows the same path as the first but writes to iv_news_img2
                // and sets image2Loaded.
                Glide
                    .with(it)
                    .asBitmap()
                    .load(widgetDateNew[newsIndex2].hotImage)
                    .apply(
                        RequestOptions.bitmapTransform(
                            RoundedCorners(
                                12
                            )
                        )
                    )
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(
                            bitmap: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            // 设置图片到RemoteViews
                            this@NewsWidget5x2View.image2Loaded = true
                            // Sets the second flag before checking both, so this callback pushes
                            // if the first image is already in.
                            this@NewsWidget5x2View.setImageViewBitmap(R.id.iv_news_img2, bitmap)

                            LogUtils2.log(
                                StringResolver.resolve(""),
                                StringResolver.resolve("")
                            )

                            // 两张图片都加载完成后才更新Widget
                            if (image1Loaded && image2Loaded) {
                                it?.let {
                                    val appWidgetManager = AppWidgetManager.getInstance(it)
                                    val componentName = ComponentName(context, NewsAppWidget::class.java)
                                    appWidgetManager.updateAppWidget(componentName, this@NewsWidget5x2View)
                                }
                            }

                        }
                    })
            }
        }
    }

    /**
     * The string keys are filled through StringResolver when the companion is first loaded;
     * INDEX_ZERO and INDEX_ONE are the values placed under EXTRA_INDEX.
     */
    companion object {
        const val INDEX_ZERO = 0
        const val INDEX_ONE = 1

        val PREF_KEY: String = StringResolver.resolve("")
        private val LOG_TAG: String = StringResolver.resolve("")
        val ACTION_CLICK: String = StringResolver.resolve("")
        val EXTRA_INDEX: String = StringResolver.resolve("")
        val EXTRA_TITLE: String = StringResolver.resolve("")
    }

    /**
     * Returns without building anything when no NewsAppWidget instance is reported, so
     * construction then yields an empty RemoteViews that is never pushed.
     */
    private fun updateWidget() {
        val shouldUpdate = NewsWidgetManager.hasWidgetInstances(
            context,
            NewsAppWidget::class.java
        )
        if (!shouldUpdate) {
            LogUtils2.log(
                StringResolver.resolve(""),
                StringResolver.resolve("")
            )
            return
        }

        // populateViews must run before the push so the text, visibility and click intents go out
        // in this first update.
        populateViews()
        context?.let {
            val appWidgetManager = AppWidgetManager.getInstance(it)
            val thisWidget = ComponentName(it, NewsAppWidget::class.java)
            // updateAppWidget with a ComponentName sends the same views to every instance of that
            // provider.
            appWidgetManager.updateAppWidget(thisWidget, this)
        }
    }

    /**
     * Returns two indices into a list of the given length: 1 gives (0, 0), 2 gives the fixed pair
     * (0, 1), and longer lists get a random pair of different indices. A length of 0 is never
     * passed here, because the caller returns early on an empty list.
     */
    private fun pickTwoDistinctIndices(length: Int): Pair<Int, Int> {
        if (length == 1) {
            return Pair(0, 0)
        }
        if (length == 2) {
            return Pair(0, 1)
        }

        // Both picks are independent and uniform, so for length 5 the chance of a clash is 1 in 5.
        val first = (0 until length).random()
        val second = (0 until length).random()

        return if (first == second) {
            // On a clash the method calls itself and draws again, repeating until the two picks
            // differ.
            pickTwoDistinctIndices(length)
        } else {
            Pair(first, second)
        }
    }

}
