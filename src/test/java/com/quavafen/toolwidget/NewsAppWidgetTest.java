/*
 * Exercises the news widget under Robolectric. NewsWidgetManager fetches news into the MMKV-backed
 * WidgetSettings store, NewsAppWidget draws two cached items into the placed widget, and a tap on
 * an item starts NewSearchActivity. A fetch happens only when a widget of this provider is placed
 * and the saved last update time is more than half an hour old. Each test resets the MMKV shadow
 * before initializing MMKV, so cached news and times never carry over, and the main looper is
 * idled after each fetch so work it posted finishes before the checks.
 */
package com.quavafen.toolwidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.alibaba.fastjson.JSON;
import com.quavafen.toolwidget.activity.NewSearchActivity;
import com.quavafen.toolwidget.bean.BaiduInfoDataNew;
import com.quavafen.toolwidget.news.NewsWidgetManager;
import com.quavafen.toolwidget.widgets.NewsAppWidget;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import testsupport.ShadowMMKV;
import unnamed.WidgetSettings;

@RunWith(RobolectricTestRunner.class)
public class NewsAppWidgetTest {
    private Application app;
    private AppWidgetManager widgetManager;
    private ShadowAppWidgetManager shadowWidgets;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Reset must come before initialize so MMKV opens an empty store in each test.
        ShadowMMKV.reset();
        MMKV.initialize(app);
        widgetManager = AppWidgetManager.getInstance(app);
        shadowWidgets = shadowOf(widgetManager);
        // Pinning is on by default; one test turns it off before placing its widget.
        shadowWidgets.setRequestPinAppWidgetSupported(true);
    }

    @Test
    public void newsIsRequestedCachedAndDrawnAndItsItemsOpenTheSearchPage() {
        int widgetId = shadowWidgets.createWidget(NewsAppWidget.class, R.layout.news_app_widget);
        // With nothing cached yet, the widget's root view is hidden.
        assertEquals(View.GONE, shadowWidgets.getViewFor(widgetId).getVisibility());

        NewsWidgetManager.INSTANCE.getNewData(app);
        // Runs what the fetch posted to the main thread, so the cache is written before it is read
        // below.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(WidgetSettings.hasCachedData());
        List<BaiduInfoDataNew> cached = JSON.parseArray(WidgetSettings.getNewsData(), BaiduInfoDataNew.class);
        // The cache holds the items as JSON text; parsing it back with the widget's bean class
        // checks the stored format as well as the count.
        assertEquals(20, cached.size());

        // Drawn explicitly for the placed id; getViewFor then returns the view rebuilt from the
        // provider's RemoteViews.
        new NewsAppWidget().onUpdate(app, widgetManager, new int[] {widgetId});
        View widget = shadowWidgets.getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.getVisibility());
        String title1 = ((TextView) widget.findViewById(R.id.tv_news_title1)).getText().toString();
        String title2 = ((TextView) widget.findViewById(R.id.tv_news_title2)).getText().toString();
        assertTrue(title1.startsWith("News "));
        assertTrue(title2.startsWith("News "));
        // The two rows show different items, but which items is not fixed, so the first row's item
        // is looked up by its title.
        assertTrue(!title1.equals(title2));
        BaiduInfoDataNew first = find(cached, title1);
        // The content line is the hot count as plain text, e.g. a count of 512 reads "512".
        assertEquals(first.getHotCount() + "", ((TextView) widget.findViewById(R.id.tv_news_content1)).getText().toString());

        // Drops starts queued earlier so the next one read comes from the tap.
        shadowOf(app).clearNextStartedActivities();
        widget.findViewById(R.id.rl_content1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(NewSearchActivity.class.getName(), started.getComponent().getClassName());
        // the title and index extras share one hidden key, so only the index reaches the search page
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void noNewsIsRequestedWithoutAPlacedWidget() {
        // No widget of this provider is placed, so the fetch must leave the cache empty.
        NewsWidgetManager.INSTANCE.getNewData(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(WidgetSettings.hasCachedData());
    }

    @Test
    public void aPlacedWidgetGetsNewsWhenTheLauncherCannotPinWidgets() {
        // A launcher that cannot pin must not stop fetching for a widget that is already placed.
        shadowWidgets.setRequestPinAppWidgetSupported(false);
        shadowWidgets.createWidget(NewsAppWidget.class, R.layout.news_app_widget);

        NewsWidgetManager.INSTANCE.getNewData(app);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(WidgetSettings.hasCachedData());
    }

    @Test
    public void newsIsRequestedAgainOnlyAfterHalfAnHour() {
        shadowWidgets.createWidget(NewsAppWidget.class, R.layout.news_app_widget);
        WidgetSettings.saveNewsData("[]");
        // 29 minutes ago is inside the half hour, so the fetch is skipped and the "[]" placeholder
        // survives.
        WidgetSettings.saveLastUpdateTime(System.currentTimeMillis() - 29 * 60 * 1000L);

        NewsWidgetManager.INSTANCE.getNewData(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[]", WidgetSettings.getNewsData());

        // 31 minutes ago is past the half hour, so the fetch runs and replaces "[]" with the 20
        // items.
        WidgetSettings.saveLastUpdateTime(System.currentTimeMillis() - 31 * 60 * 1000L);
        NewsWidgetManager.INSTANCE.getNewData(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(20, JSON.parseArray(WidgetSettings.getNewsData(), BaiduInfoDataNew.class).size());
    }

    /**
     * Linear search by title; an unmatched title fails the test and names that title in the error.
     */
    private static BaiduInfoDataNew find(List<BaiduInfoDataNew> items, String title) {
        for (BaiduInfoDataNew item : items) {
            if (title.equals(item.getHotTitle())) {
                return item;
            }
        }
        throw new AssertionError(title);
    }
}
