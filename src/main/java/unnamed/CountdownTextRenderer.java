/*
 * Shows a countdown's remaining seconds in the bound text view and hides the view once the count
 * goes negative.
 */
package unnamed;

import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.utils.common.ViewUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * 倒计时文本渲染器
 */
public class CountdownTextRenderer extends CountdownTextBinder {

    public CountdownTextRenderer(TextView textView) {
        super(textView);
    }

    @Override
    public void render(int secUntilFinished) {
        TextView countdownText = getTextView();
        if (countdownText != null) {
            countdownText.setText(String.format(StringDecoder.decode("HFxF"), secUntilFinished));
        }
        // For a negative value the text is still set before the view is hidden.
        if (secUntilFinished < 0) {
            ViewUtils.hide(countdownText);
        }
    }
}
