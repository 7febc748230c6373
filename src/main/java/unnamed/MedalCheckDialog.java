/*
 * Shows a bottom-anchored, full-width dialog with three text lines, each filled with the same star
 * count, and a confirm button that closes it. The constructor sets the content view before it
 * adjusts the window. showStars creates, fills and shows a new dialog on every call.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quavafen.stepaward.R;
import com.obraren.step_obraren.StringDecoder;

import java.util.Locale;

public class MedalCheckDialog extends Dialog {
    private TextView star1View;
    private TextView star2View;
    private TextView star3View;

    public MedalCheckDialog(@NonNull Context context) {
        super(context);
        initViews();
        initWindow();
    }

    /**
     * Each of the three lines formats the same number with its own decoded pattern under the China
     * locale.
     */
    public static void showStars(Context context,int stars){
        MedalCheckDialog dialog = new MedalCheckDialog(context);
        dialog.star1View.setText(String.format(Locale.CHINA,StringDecoder.decrypt(""),stars));
        dialog.star2View.setText(String.format(Locale.CHINA,StringDecoder.decrypt(""),stars));
        dialog.star3View.setText(String.format(Locale.CHINA,StringDecoder.decrypt(""),stars));
        dialog.show();
    }

    /**
     * Dismisses the dialog first, then reports the click to the Sensors Data auto-track helper.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(View v){
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViews(){
        setContentView(R.layout.dialog_pocketstep_medal_check);
        star1View = findViewById(R.id.tv_star1);
        star2View = findViewById(R.id.tv_star2);
        star3View = findViewById(R.id.tv_star3);

        findViewById(R.id.tv_confirm_btn).setOnClickListener((v)->onConfirmClick(v));
    }
    private void initWindow(){
        Window window = getWindow();
        // Replaces the default window background with a transparent one. The size and gravity
        // changes below take effect only once they are written back with setAttributes.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

}
