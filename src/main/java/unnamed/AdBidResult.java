/*
 * Plain holder for a bid response read by fastjson, mapping snake-case JSON keys onto fields;
 * price and status code stay strings, so callers parse them.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdBidResult {
    @JSONField(name = "adm")
    public String adMarkup;

    @JSONField(name = "win_notice_url")
    public List<String> winNoticeUrls;

    @JSONField(name = "desc")
    public String description;

    @JSONField(name = "reason")
    public String reason;

    @JSONField(name = "status_code")
    public String statusCode;

    @JSONField(name = "price")
    public String price;

}
