/*
 * Holds one ad click record: the ad's key, the advertised app's package name and the click time in
 * milliseconds, and tells whether the click is at least three days old. Gson maps the two
 * annotated fields by their serialized names.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;
import com.obraren.step_obraren.StringDecoder;

public class ClickRecord {

    private String adKey;
    /**
     * 应用包名
     */
    @SerializedName("adAppPackageName")
    private String adAppPackageName;
    /**
     * 单位毫秒
     */
    @SerializedName("clickTime")
    private long clickTime;


    public void setAdAppPackageName(String adAppPackageName) {
        this.adAppPackageName = adAppPackageName;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    /**
     * 3 天过期
     */
    public boolean isExpired(){
        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which fits in an int. A click exactly that
        // old already counts as expired, and a clickTime never set (0) is always expired.
        return System.currentTimeMillis() - clickTime >= 3 * 24 * 60 * 60 * 1000;
    }

    public String getAdKey() {
        return adKey;
    }

    public void setClickTime(long clickTime) {
        this.clickTime = clickTime;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + adAppPackageName + "'"
                + StringDecoder.decode("") + clickTime + "}";
    }
}
