/*
 * Shows a centred medal dialog whose image and title depend on a page number. showMedalDialog
 * builds the dialog, picks the medal through updateMedal and then shows it. The constructor sets
 * the content layout before styling the window, and the confirm button only closes the dialog and
 * reports the click to SensorsData.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.obraren.step_obraren.StringDecoder;

public class MedalDialog extends Dialog {

    private ImageView medalImage;
    private TextView titleView;

    public MedalDialog(@NonNull Context context) {
        super(context);
        // initViews must run before setupWindow and updateMedal, since it inflates the layout that
        // the other two rely on.
        initViews();
        setupWindow();
    }

    private void initViews() {
        setContentView(R.layout.dialog_pocketstep_medal_congratulation);
        findViewById(R.id.tv_confirm_btn).setOnClickListener(this::onConfirmClick);
        titleView = findViewById(R.id.tv_title);
        medalImage = findViewById(R.id.iv_medal);
    }

    private void setupWindow() {
        Window window = getWindow();
        // A transparent window background lets only the layout's own shape show, with the window
        // sized to its content and centred.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        dismiss();
        // The click is reported to SensorsData after the dialog is dismissed.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void updateMedal(int pageNum) {
        String title = StringDecoder.decode("");
        int imageRes = R.mipmap.img_pocket_step_medal1;

        // Three tiers: below 21 (negatives included) keeps medal 1, 21 to 89 gives medal 2 and 90
        // or more gives medal 3; e.g. pageNum 50 picks medal 2.
        if (pageNum >= 21 && pageNum < 90) {
            title = StringDecoder.decode("");
            imageRes = R.mipmap.img_pocket_step_medal2;
        } else if (pageNum >= 90) {
            title = StringDecoder.decode("");
            imageRes = R.mipmap.img_pocket_step_medal3;
        }

        if (medalImage != null) {
            medalImage.setImageResource(imageRes);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public static void showMedalDialog(Context context,int pageNum) {
        MedalDialog dialog = new MedalDialog(context);
        // The medal is set before show so the dialog never appears with the default image first.
        dialog.updateMedal(pageNum);
        dialog.show();
    }
}
