package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Holds a bid response parsed with fastjson. It has a request id plus the original response, which
 * carries a result, an error message, identifiers, a cookie, extra data and a list of ad bids.
 * Each bid has a bid ECPM, an ECPM, a win-notice URL and a creative id, all kept as strings.
 */
public class KsBidResponse {

    @JSONField(name = "requestId")
    public String requestId;

    @JSONField(name = "ksOriginResponse")
    public KsOriginResponse ksOriginResponse;

    public static class KsOriginResponse {

        @JSONField(name = "result")
        public String result;

        @JSONField(name = "errorMsg")
        public String errorMsg;

        @JSONField(name = "llsid")
        public String llsid;

        @JSONField(name = "egid")
        public String egid;

        @JSONField(name = "impAdInfo")
        public String impAdInfo;

        @JSONField(name = "cookie")
        public String cookie;

        @JSONField(name = "extra")
        public String extra;

        /**
         * Fastjson leaves this null when the JSON has no adBids key, so readers should check it
         * before iterating.
         */
        @JSONField(name = "adBids")
        public List<AdBid> adBids;

        public static class AdBid {

            @JSONField(name = "bidEcpm")
            public String bidEcpm;

            @JSONField(name = "ecpm")
            public String ecpm;

            @JSONField(name = "winNoticeUrl")
            public String winNoticeUrl;

            @JSONField(name = "creativeId")
            public String creativeId;
        }
    }
}
