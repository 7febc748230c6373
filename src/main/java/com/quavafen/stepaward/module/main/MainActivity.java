package com.quavafen.stepaward.module.main;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.activity.BaseActivity;
import com.quavafen.stepaward.base.fragment.BaseFragment;
import com.quavafen.stepaward.module.fragment.KsVideoFragment;
import com.quavafen.stepaward.module.main.bean.MainTabBean;
import com.quavafen.stepaward.module.main.view.MainView;
import com.quavafen.stepaward.module.mine.MineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部 tab 切换短视频和我的
 */
public class MainActivity extends BaseActivity implements MainView {

    private LinearLayout llTabs;
    private ImageView ivFloatBtn;

    private final List<MainTabBean> tabBeans = new ArrayList<>();
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private int currentIndex = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        llTabs = findViewById(R.id.ll_main_tabs);
        ivFloatBtn = findViewById(R.id.iv_main_float_btn);

        updateTabView(defaultTabs(), true);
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
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (Fragment fragment : fragments) {
            transaction.remove(fragment);
        }
        this.tabBeans.clear();
        fragments.clear();
        tabViews.clear();
        llTabs.removeAllViews();
        currentIndex = -1;

        for (MainTabBean tabBean : tabBeans) {
            Fragment fragment = createFragment(tabBean);
            if (fragment == null) {
                continue;
            }
            final int index = fragments.size();
            this.tabBeans.add(tabBean);
            fragments.add(fragment);
            fragment.setUserVisibleHint(false);
            transaction.add(R.id.fl_main_content, fragment);
            transaction.hide(fragment);

            TextView tabView = new TextView(this);
            tabView.setText(tabBean.getTitle());
            tabView.setGravity(Gravity.CENTER);
            tabView.setTextSize(14);
            tabView.setOnClickListener(v -> selectTab(index));
            llTabs.addView(tabView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tabView);
        }
        transaction.commitNowAllowingStateLoss();
        llTabs.setVisibility(visible ? View.VISIBLE : View.GONE);
        selectTab(0);
    }

    /**
     * 切换到第 index 个 tab
     */
    public void selectTab(int index) {
        if (index < 0 || index >= fragments.size() || index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            boolean selected = i == index;
            if (selected) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            tabViews.get(i).setTextColor(ContextCompat.getColor(this,
                    selected ? R.color.main_tab_selected : R.color.main_tab_normal));
        }
        transaction.commitNowAllowingStateLoss();
        if (currentIndex >= 0) {
            fragments.get(currentIndex).setUserVisibleHint(false);
        }
        currentIndex = index;
        fragments.get(index).setUserVisibleHint(true);
    }

    @Override
    public void addDynamicShortcuts() {
    }

    @Override
    public void removeDynamicShortcuts() {
    }

    @Override
    public void initFloatBtn(int type) {
        ivFloatBtn.setTag(type);
        ivFloatBtn.setVisibility(View.VISIBLE);
    }

    @Override
    public void isShowFloatBtn(boolean isShowBtn) {
        ivFloatBtn.setVisibility(isShowBtn ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onGuideRewardDialog() {
    }

    @Override
    public void trulyFinish() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (currentIndex >= 0 && fragments.get(currentIndex) instanceof BaseFragment
                && ((BaseFragment) fragments.get(currentIndex)).onBackPressed()) {
            return;
        }
        trulyFinish();
    }
}
