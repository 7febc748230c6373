/*
 * Shows the medal and stars dialogs on a live Robolectric activity and checks which medal image
 * each page count picks, where the stars dialog sits and that confirm closes each dialog.
 * medalShownFor opens the dialog, reads the medal image's resource id, then clicks confirm and
 * checks the dialog closed. Each call therefore leaves no dialog open for the next one.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.widget.ImageView;

import com.quavafen.stepaward.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MedalDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int medalShownFor(int pageNum) {
        MedalDialog.showMedalDialog(activity, pageNum);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView medal = dialog.findViewById(R.id.iv_medal);
        // The drawable's shadow records the resource id it was inflated from, which is what the
        // assertions compare.
        int res = shadowOf(medal.getDrawable()).getCreatedFromResId();
        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
        return res;
    }

    @Test
    public void medalFollowsThePageCount() {
        // The checked points mark the edges: 20 still gives the first medal, 21 through 89 the
        // second, and 90 the third.
        assertEquals(R.mipmap.img_pocket_step_medal1, medalShownFor(20));
        assertEquals(R.mipmap.img_pocket_step_medal2, medalShownFor(21));
        assertEquals(R.mipmap.img_pocket_step_medal2, medalShownFor(89));
        assertEquals(R.mipmap.img_pocket_step_medal3, medalShownFor(90));
    }

    @Test
    public void starsDialogSitsAtTheBottomAndConfirmCloses() {
        MedalCheckDialog.showStars(activity, 3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MedalCheckDialog);
        assertTrue(dialog.isShowing());
        // The stars dialog's window is anchored to the bottom of the screen, unlike the medal
        // dialog, which is not checked for placement.
        assertEquals(Gravity.BOTTOM, dialog.getWindow().getAttributes().gravity);
        dialog.findViewById(R.id.tv_confirm_btn).performClick();
        assertFalse(dialog.isShowing());
    }
}
