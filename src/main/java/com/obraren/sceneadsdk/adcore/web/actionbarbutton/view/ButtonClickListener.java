/*
 * One-method listener; implementers receive the clicked button's id as an int.
 */
package com.obraren.sceneadsdk.adcore.web.actionbarbutton.view;

/**
 * 顶部菜单按钮回调
 *
 */

public interface ButtonClickListener {

    void onButtonClick(int buttonResId);
}
