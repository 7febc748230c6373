/*
 * Exercises the reward dialog in two ways. Shown with a bean and auto-close, it fills in the
 * count, shows and hides the loading dialog, and its close button finishes the host activity as
 * well. Shown through show2 with a bean whose count was never set, it displays 0 and closing it
 * leaves the activity running.
 */
package com.obraren.sceneadsdk.adcore.base.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.base.beans.AdModuleExcitationBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The reward dialog shows its bean and closes through its container; its base shows the loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class RewardExcitationDialogTest {

    @Test
    public void showsTheBeanAndClosingWithAutoCloseFinishesThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setUsableAwardCount(3);

        RewardExcitationDialog dialog = new RewardExcitationDialog(activity);
        dialog.showWithBean(bean, true);
        // The main looper is drained so any work posted by showWithBean has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        TextView count = dialog.findViewById(R.id.sceneadsdk_reward_dialog_count);
        assertEquals("3", count.getText().toString());

        dialog.showLoadingDialog();
        // The loading dialog is taken as the latest dialog shown, since the test holds no other
        // reference to it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        dialog.hideLoadingDialog();
        assertFalse(loading.isShowing());

        dialog.findViewById(R.id.sceneadsdk_reward_dialog_close).performClick();
        assertFalse(dialog.isShowing());
        // Because auto-close was passed as true, the close click finishes the activity too.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFinishedTaskClosesOnlyTheDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdModuleExcitationBean bean = new AdModuleExcitationBean();
        bean.setBouncedStyle(1);

        RewardExcitationDialog dialog = new RewardExcitationDialog(activity);
        dialog.show2(bean);
        // No count was set on this bean, and the dialog is expected to show 0.
        assertEquals("0", ((TextView) dialog.findViewById(R.id.sceneadsdk_reward_dialog_count)).getText().toString());
        dialog.findViewById(R.id.sceneadsdk_reward_dialog_close).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }
}
