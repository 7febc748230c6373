/*
 * Routable provider that gives the statistics component its text settings, reading them from the
 * app bootstrap config on every call. Six getters pass the config values straight through.
 * getConfigTextSix first looks its value up in StringPairLookup and returns the mapped string when
 * the lookup reports a match. Otherwise it returns the raw value with a fixed suffix appended.
 */
package unnamed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.bucket.AppBootstrap;
import com.obraren.tool.utils.DebugLog;

/**
 * 统计组件的数据提供类
 */
@Route(path = "/toolstatistics/statistics")
public class StatisticsProvider implements TextConfigProvider {
    /**
     * Needs no setup, because every getter reads the config at call time.
     */
    @Override
    public void init(Context context) {

    }

    @Override
    public String getConfigTextOne() {
        return AppBootstrap.getConfig().getConfigTextOne();
    }

    @Override
    public String getConfigTextTwo() {
        return AppBootstrap.getConfig().getConfigTextTwo();
    }

    @Override
    public String getConfigTextThree() {
        return AppBootstrap.getConfig().getConfigTextThree();
    }

    @Override
    public String getConfigTextFour() {
        return AppBootstrap.getConfig().getConfigTextFour();
    }

    @Override
    public String getConfigTextFive() {
        return AppBootstrap.getConfig().getConfigTextFive();
    }

    /**
     * The lookup result pairs a found flag (first) with the mapped string (second). The lookup is
     * repeated for the flag, the log line and the return rather than cached.
     */
    @Override
    public String getConfigTextSix() {
        boolean found = (Boolean) StringPairLookup.lookup(AppBootstrap.getConfig().getConfigTextSix()).getFirst();
        DebugLog.logDebug(StringDecoder.decode(""),StringDecoder.decode("") + AppBootstrap.getConfig().getConfigTextSix() + StringDecoder.decode("") + found + StringDecoder.decode("") + (String) StringPairLookup.lookup(AppBootstrap.getConfig().getConfigTextSix()).getSecond());
        if (found) {
            return (String) StringPairLookup.lookup(AppBootstrap.getConfig().getConfigTextSix()).getSecond();
        }
        // Fallback when no mapping exists: the raw config value is logged and then returned with a
        // fixed suffix.
        DebugLog.logDebug(StringDecoder.decode(""),StringDecoder.decode("") + AppBootstrap.getConfig().getConfigTextSix() + StringDecoder.decode("") + AppBootstrap.getConfig().getConfigTextSix() + StringDecoder.decode(""));
        return AppBootstrap.getConfig().getConfigTextSix() + StringDecoder.decode("");
    }

    @Override
    public String getConfigTextSeven() {
        return AppBootstrap.getConfig().getConfigTextSeven();
    }
}
