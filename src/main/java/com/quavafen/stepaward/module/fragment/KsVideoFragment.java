/*
 * Hosts a video feed from ContentSdk inside a fragment. onCreateView binds the fail view and
 * progress bar, starts the load and calls tryInit; firstInit wires the retry action. The SDK
 * reports back through the VideoListener methods. onLoaded hides the progress bar and adds the
 * loaded fragment into fl_fragment, while onLoadedError shows the fail view instead. Each resume
 * sends a page-view analytics event.
 */
package com.quavafen.stepaward.module.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.quavafen.stepaward.R;
import com.quavafen.stepaward.base.fragment.BaseFragment;
import com.quavafen.stepaward.business.view.LoadFailView;
import com.obraren.content.ContentSdk;
import com.obraren.content.video.VideoListener;
import com.obraren.content.video.VideoLoader;
import com.obraren.content.video.VideoParams;
import com.obraren.sceneadsdk.adcore.core.AdWorker;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TrackHelper;

public class KsVideoFragment extends BaseFragment implements VideoListener {
    private LoadFailView loadFailView;
    private ProgressBar progressBar2;
    private AdWorker mAdWorker;

    /**
     * Builds params that show the bottom, play, title and close controls, with a zero bottom
     * offset for detail ads and this fragment as listener. requireActivity throws if the fragment
     * is not attached, so the load only works while attached.
     */
    private void loadVideo() {
        VideoParams params = VideoParams.newBuilder(StringDecoder.decode(""))
                .listener(this)
                .bottomVisibility(true)
                .playVisibility(true)
                .titleVisibility(true)
                .closeVisibility(true)
                .detailAdBottomOffset(0)
                .detailCloseVisibility(true)
                .build();
        ContentSdk.api().load(requireActivity(), params);
    }

    /**
     * A null page name is sent as an empty string. A JSONException from put is swallowed, and the
     * event is still sent with whatever properties were set.
     */
    private void sensorsAnalyticsPageView(String pageName) {
        JSONObject properties = new JSONObject();
        try {
            properties.put(StringDecoder.decode(""), pageName == null ? "" : pageName);
        } catch (JSONException e) {

        }
        TrackHelper.sendEvent(StringDecoder.decode(""), properties);
    }

    @Override
    public void firstInit() {
        // Retry starts a new load, then shows the progress bar and hides the fail view, putting
        // back the state that onLoaded and onLoadedError later change.
        loadFailView.setOnRefreshListener(() -> {
            loadVideo();
            progressBar2.setVisibility(View.VISIBLE);
            loadFailView.hide();
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ks_video, container, false);
        loadFailView = view.findViewById(R.id.loadFailView);
        progressBar2 = view.findViewById(R.id.progressBar2);
        // The two views are bound on the lines above before the load starts, so the listener
        // callbacks find them set.
        loadVideo();
        tryInit();
        return view;
    }

    @Override
    public void onLoaded(VideoLoader videoLoader) {
        // The SDK can call back after the fragment is detached, and using the child fragment
        // manager then would throw, so the result is dropped. commitAllowingStateLoss lets the add
        // proceed even after state has been saved.
        if (!isAdded()) {
            return;
        }
        loadFailView.hide();
        progressBar2.setVisibility(View.GONE);
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fl_fragment, videoLoader.loadFragment())
                .commitAllowingStateLoss();
    }

    @Override
    public void onLoadedError(String s) {
        loadFailView.showFail();
        progressBar2.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        sensorsAnalyticsPageView(StringDecoder.decode(""));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
