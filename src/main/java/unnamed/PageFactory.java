/*
 * Picks a download listener by name: a no-op one for one decoded name, an empty one otherwise.
 */
package unnamed;

import com.obraren.step_obraren.StringDecoder;

public class PageFactory {

    /**
     * 根据name创建对应的监听器
     */
    public static DownloadCallback create(String name) {
        if (name.equals(StringDecoder.decrypt(""))) {
            return new NoOpRewardDownloadListener();
        }
        return new EmptyRewardDownloadListener();
    }
}
