/*
 * Home screen. It builds bottom tabs from a list of tab beans and starts with two local defaults,
 * which a non-empty server list replaces. Each tab's fragment is created lazily the first time it
 * is selected, and then shown or hidden on later switches. It also starts step counting, refreshes
 * the step notification and the home screen shortcuts, and opens the new-user red packet page when
 * the guide reward call says the user is new and the guide is unfinished. Back presses go first to
 * the current tab's fragment.
 */
package com.quavafen.stepaward.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.obraren.tool.network.response.IResponse;
import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.activity.BaseActivity;
import com.quavafen.stepaward.base.fragment.BaseFragment;
import com.quavafen.stepaward.business.net.bean.guide.GuideRewardInfo;
import com.quavafen.stepaward.module.dialog.guide.GuideRewardUtils;
import com.quavafen.stepaward.module.dialog.newUser.redpacket.NewPeopleRedPacketDialog;
import com.quavafen.stepaward.module.fragment.KsVideoFragment;
import com.quavafen.stepaward.module.main.bean.MainTabBean;
import com.quavafen.stepaward.module.main.view.MainView;
import com.quavafen.stepaward.module.mine.MineFragment;
import com.quavafen.stepaward.module.notify.StepNotificationHelper;

import java.util.ArrayList;
import java.util.List;

import unnamed.ShortcutHelper;
import unnamed.StepCounterManager;
import unnamed.TabApi;

/**
 * 首页：底部 tab 切换短视频和我的（服务端给的 tab，没有时用默认的两个）；开始计步、常驻的步数通知和桌面快捷方式；新用户弹新人红包
 */
public class MainActivity extends BaseActivity implements MainView {

    private LinearLayout llTabs;
    private ImageView ivFloatBtn;

    /**
     * tabBeans, fragments and tabViews are parallel lists: index i in each refers to the same tab,
     * and updateTabView rebuilds all three together.
     */
    private final List<MainTabBean> tabBeans = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    /**
     * -1 means no tab is selected yet. selectTab compares against it to skip selecting the current
     * tab again.
     */
    private int currentIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        llTabs = findViewById(R.id.ll_main_tabs);
        ivFloatBtn = findViewById(R.id.iv_main_float_btn);

        // Default tabs go in first, so the screen has content before the server replies or when
        // the request fails.
        updateTabView(defaultTabs(), true);
        TabApi.getMainTabs(new IResponse<List<MainTabBean>>() {
            @Override
            public void onSuccess(List<MainTabBean> tabs) {
                // Only a non-empty list from the server replaces the defaults, and only while the
                // activity is still alive.
                if (tabs != null && !tabs.isEmpty() && !isFinishing()) {
                    updateTabView(tabs, true);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
        TabApi.getGuideReward(new IResponse<GuideRewardInfo>() {
            @Override
            public void onSuccess(GuideRewardInfo info) {
                // The red packet page opens only if the response arrived, the user is new, the
                // locally stored guide flag is not set, and the activity is not finishing.
                if (info != null && !info.notNew() && !GuideRewardUtils.isFinishGuide() && !isFinishing()) {
                    onGuideRewardDialog();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });

        StepCounterManager.getInstance(this).startStepListener();
        StepNotificationHelper.INSTANCE.refreshNotification(this);
        addDynamicShortcuts();
    }

    /**
     * 默认的 tab：短视频、我的
     */
    private List<MainTabBean> defaultTabs() {
        List<MainTabBean> tabs = new ArrayList<>();
        tabs.add(new MainTabBean(getString(R.string.main_tab_video), MainTabBean.TYPE_VIDEO));
        tabs.add(new MainTabBean(getString(R.string.main_tab_mine), MainTabBean.TYPE_MINE));
        return tabs;
    }

    /**
     * Returns null for unknown types. updateTabView keeps only video and mine tabs, so selectTab
     * never receives null from here.
     */
    private Fragment createFragment(MainTabBean tabBean) {
        switch (tabBean.getType()) {
            case MainTabBean.TYPE_VIDEO:
                return new KsVideoFragment();
            case MainTabBean.TYPE_MINE:
                return new MineFragment();
            default:
                return null;
        }
    }

    @Override
    public void updateTabView(List<MainTabBean> tabBeans, boolean visible) {
        // Removes the fragments of the previous tab set and commits at once. The old pages are
        // gone before the new ones are added to the same container.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment != null) {
                transaction.remove(fragment);
            }
        }
        transaction.commitNowAllowingStateLoss();
        this.tabBeans.clear();
        fragments.clear();
        tabViews.clear();
        llTabs.removeAllViews();
        // Resetting to -1 lets selectTab(0) below go through even when tab 0 was already selected
        // before the rebuild.
        currentIndex = -1;

        for (MainTabBean tabBean : tabBeans) {
            // Skips unknown types. For example, a server list of video, type 3 and mine gives
            // video at index 0 and mine at index 1.
            if (tabBean.getType() != MainTabBean.TYPE_VIDEO && tabBean.getType() != MainTabBean.TYPE_MINE) {
                continue;
            }
            // The index is captured per tab for the click lambda. It counts only kept tabs, not
            // positions in the input list.
            final int index = this.tabBeans.size();
            this.tabBeans.add(tabBean);
            // A null placeholder keeps the fragment list aligned with the tabs until selectTab
            // creates that page.
            fragments.add(null);

            TextView tabView = new TextView(this);
            tabView.setText(tabBean.getTitle());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(14);
            tabView.setOnClickListener(v -> selectTab(index));
            // Width 0 with weight 1 gives every tab an equal share of the row.
            llTabs.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tabView);
        }
        llTabs.setVisibility(visible ? View.VISIBLE : View.GONE);
        // Selects the first kept tab. If every bean was skipped, the list is empty and selectTab
        // returns without doing anything.
        selectTab(0);
    }

    /**
     * 切换到第 index 个 tab，tab 的页面在第一次切换到时创建
     */
    public void selectTab(int index) {
        // Ignores out-of-range indexes and taps on the tab that is already selected.
        if (index < 0 || index >= tabBeans.size() || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // First visit to this tab: creates its page and adds it to the content container in the
        // same transaction that shows it.
        if (fragments.get(index) == null) {
            Fragment fragment = createFragment(tabBeans.get(index));
            fragments.set(index, fragment);
            transaction.add(R.id.fl_main_content, fragment);
        }
        // Tabs not yet created are skipped for show and hide, but each label still gets its
        // selected or normal colour.
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            boolean selected = i == index;
            if (fragment != null) {
                if (selected) {
                    transaction.show(fragment);
                } else {
                    transaction.hide(fragment);
                }
            }
            tabViews.get(i).setTextColor(ContextCompat.getColor(this,
                    selected ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
        // Commits now, so the fragments are added and shown before their visibility hints change
        // below.
        transaction.commitNowAllowingStateLoss();
        // The previous page is told it is hidden before the new one is told it is visible.
        if (currentIndex >= 0) {
            fragments.get(currentIndex).setUserVisibleHint(false);
        }
        currentIndex = index;
        fragments.get(index).setUserVisibleHint(true);
    }

    @Override
    public void addDynamicShortcuts() {
        ShortcutHelper.INSTANCE.refreshShortcuts(this);
    }

    @Override
    public void removeDynamicShortcuts() {
        ShortcutHelper.INSTANCE.removeShortcuts(this);
    }

    @Override
    public void initFloatBtn(int type) {
        // Stores the type on the button as its tag, and makes the button visible whatever its
        // earlier state.
        ivFloatBtn.setTag(type);
        ivFloatBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void isShowFloatBtn(boolean isShowBtn) {
        ivFloatBtn.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGuideRewardDialog() {
        startActivity(new Intent(this, NewPeopleRedPacketDialog.class));
    }

    @Override
    public void trulyFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // A fragment that returns true from onBackPressed handles the back press itself. Otherwise
        // the activity finishes.
        if (currentIndex >= 0 && fragments.get(currentIndex) instanceof BaseFragment
                && ((BaseFragment) fragments.get(currentIndex)).onBackPressed()) {
            return;
        }
        trulyFinish();
    }
}
