/*
 * Normalizes ad load failures for subclasses: a missing error message is filled in from the error
 * code, a combined code-and-message reason is recorded through loadFailStat, and control then
 * passes to the next source via loadNext. The constructor sets AD_LOG_TAG to a decoded prefix
 * followed by this loader's sceneAdId, so each scene's log lines carry their own tag.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.obraren.sceneadsdk.adcore.ad.data.PositionConfigBean;
import com.obraren.sceneadsdk.adcore.ad.loader.AdLoader;
import com.obraren.sceneadsdk.adcore.ad.source.AdSource;
import com.obraren.sceneadsdk.adcore.core.AdWorkerParams;
import com.obraren.sceneadsdk.adcore.core.IAdListener;
import com.obraren.step_obraren.StringDecoder;

public abstract class AbstractAdLoader extends AdLoader {

    public AbstractAdLoader(Context ctx, AdSource adSource, PositionConfigBean.PositionConfigItem positionConfigItem, IAdListener listener, AdWorkerParams adWorkerParams, String sceneAdId) {
        super(ctx, adSource, positionConfigItem, listener, adWorkerParams, sceneAdId);
        AD_LOG_TAG = StringDecoder.decode("") + this.sceneAdId;
    }

    /**
     * Final, so subclasses cannot skip either step; the reason is recorded before loadNext moves
     * on, so the stat describes this source and not the next one.
     */
    public final void onLoadFailed(int errorCode, @Nullable String errorMsg) {

        errorMsg = getErrorMessage(errorCode, errorMsg);

        String failReason = errorCode + StringDecoder.decode("") + errorMsg;
        loadFailStat(failReason);
        loadNext();
    }

    public final String getErrorMessage(int errorCode, @Nullable String errorMsg) {
        // Only a null or empty message is replaced, and a non-empty caller message is returned
        // unchanged even for a known code. Codes 1 through 6 each get their own text, and any
        // other code, including 0 or a negative, gets the default text.
        if (TextUtils.isEmpty(errorMsg)) {

            switch (errorCode) {

                case 1:
                    errorMsg = StringDecoder.decode("");
                    break;
                case 2:
                    errorMsg = StringDecoder.decode("");
                    break;
                case 3:
                    errorMsg = StringDecoder.decode("");
                    break;
                case 4:
                    errorMsg = StringDecoder.decode("");
                    break;
                case 5:
                    errorMsg = StringDecoder.decode("");
                    break;
                case 6:
                    errorMsg = StringDecoder.decode("");
                    break;
                default:
                    errorMsg = StringDecoder.decode("");
            }

        }
        return errorMsg;
    }
}
