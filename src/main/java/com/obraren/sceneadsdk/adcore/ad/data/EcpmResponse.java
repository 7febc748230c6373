/*
 * Maps a JSON response, by the fastjson field names, into two lists of eCPM records: one keyed by
 * ad type, one keyed by platform and code id. Both record types sort by their key fields in
 * ascending order and then by newest execTime first. After sorting, the latest record for each key
 * heads its group.
 */
package com.obraren.sceneadsdk.adcore.ad.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class EcpmResponse {

    @JSONField(name = "adIdEcpmList")
    public List<AdIdEcpm> adIdEcpmList;

    @JSONField(name = "seriesEcpmList")
    public List<SeriesEcpm> seriesEcpmList;

    public static class SeriesEcpm implements Comparable<SeriesEcpm> {

        @JSONField(name = "adType")
        public int adType;

        @JSONField(name = "execTime")
        public long execTime;

        @JSONField(name = "ecpm")
        public String ecpm;

        @Override
        public int compareTo(SeriesEcpm o) {
            if (this == o) {
                return 0;
            }
            if (adType != o.adType) {
                return Integer.compare(adType, o.adType);
            }
            // The arguments are reversed to get descending time: with the same adType, execTime
            // 200 sorts before 100.
            return Long.compare(o.execTime, execTime);

        }
    }


    public static class AdIdEcpm implements Comparable<AdIdEcpm> {
        @JSONField(name = "adPlatform")
        public String adPlatform;

        @JSONField(name = "codeId")
        public String codeId;

        @JSONField(name = "execTime")
        public long execTime;

        @JSONField(name = "ecpm")
        public String ecpm;

        @Override
        public int compareTo(AdIdEcpm o) {
            if (this == o) {
                return 0;
            }
            // adPlatform and codeId must be non-null on both sides, since equals and compareTo are
            // called on them directly.
            if (!adPlatform.equals(o.adPlatform)) {
                return adPlatform.compareTo(o.adPlatform);
            }
            if (!codeId.equals(o.codeId)) {
                return codeId.compareTo(o.codeId);
            }
            // As with SeriesEcpm, a larger execTime sorts first once platform and code id match.
            return Long.compare(o.execTime, execTime);

        }
    }
}
