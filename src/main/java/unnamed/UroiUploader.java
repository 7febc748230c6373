/*
 * Writes one debug log line that joins an ad record's operate, adn and union type values with
 * coded separators; a null record is skipped, and the method sends nothing anywhere.
 */
package unnamed;

import com.obraren.sceneadsdk.base.utils.log.LogUtils;
import com.obraren.step_obraren.StringDecoder;

/**
 * UROI 广告收益上报的出口。UROI SDK 本身不在构建中，这里只记下所报的数据。
 */
public final class UroiUploader {

    private UroiUploader() {
    }

    public static void upload(UroiAdInfo info) {
        if (info == null) {
            return;
        }
        LogUtils.logd(StringDecoder.decode(""), info.getOperate() + StringDecoder.decode("") + info.getAdn()
                + StringDecoder.decode("") + info.getUnionType());
    }
}
