/*
 * Single factory entry that returns a PluginDownloadTask as the DataListener for a plugin's data
 * and a non-null stat follow id.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.obraren.sceneadsdk.adcore.plugin.data.PluginListBean;

/**
 * @describe DataListener工厂类
 */
public class PluginFactory {
    /**
     * 创建DataListener
     *
     * @param context        上下文
     * @param pluginDataBean 插件数据
     */
    public static DataListener create(Context context, PluginListBean pluginDataBean, @NonNull String statFollowId) {
        return new PluginDownloadTask(context, pluginDataBean, statFollowId);
    }
}
