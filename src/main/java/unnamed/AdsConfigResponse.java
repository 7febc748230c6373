/*
 * Fastjson binding for an ads config reply that maps the token and adsLots JSON keys onto public
 * fields.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdsConfigResponse {
    @JSONField(name = "token")
    public String token;

    @JSONField(name = "adsLots")
    public List<String>adsLots;
}
