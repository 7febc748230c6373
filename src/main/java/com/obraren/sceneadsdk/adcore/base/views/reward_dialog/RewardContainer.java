/*
 * Base for the dialog bodies: the constructor inflates the subclass's layout once, and subclasses
 * fill it in bind from the bean and act through the shared callback.
 */
package com.obraren.sceneadsdk.adcore.base.views.reward_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

public abstract class RewardContainer {

	RewardDialogCallback listener;
	private final View contentView;

	public RewardContainer(Context context, ViewGroup viewGroup, RewardDialogCallback listener) {
		this.listener = listener;
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		// getLayoutId is called from this constructor before subclass fields are set, so it must
		// not depend on them. With attachToRoot false, viewGroup only supplies layout params.
		contentView = layoutInflater.inflate(getLayoutId(), viewGroup, false);
	}

	public <T extends ViewGroup> T getContentView() {
		// Unchecked cast to whatever type the caller asks for; if the root view is a different
		// type, ClassCastException is thrown at the call site.
		return (T) contentView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(@IdRes int id) {
		return contentView == null ? null : (T) contentView.findViewById(id);
	}

	@LayoutRes
	abstract int getLayoutId();

	public abstract void bind(AdModuleExcitationBean bean);
}
