/*
 * Fastjson-mapped response carrying ad impression entries, each keyed by "posId", plus an SDK
 * token.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class AdConfigResponse {

    @JSONField(name = "adImpInfo")
    public List<AdImpInfo> adImpInfoList;

    @JSONField(name = "sdkToken")
    public String sdkToken;

    public static class AdImpInfo {

        @JSONField(name = "posId")
        public String positionId;

    }
}
