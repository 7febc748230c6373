/*
 * Holds a bid response parsed by fastjson, mapping the short keys seatbid, bidid and nbr onto
 * readable fields; each seat holds a list of bids, and each bid carries a price and its win and
 * loss notice URLs.
 */
package unnamed;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BidResponse3 {

    /**
     * 席位出价列表
     */
    @JSONField(name = "seatbid")
    public List<SeatBid> seatBids;

    /**
     * 出价响应唯一标识
     */
    @JSONField(name = "bidid")
    public String bidId;

    /**
     * 拒绝出价原因
     */
    @JSONField(name = "nbr")
    public String noBidReason;

    /**
     * One seat's group of bids, filled from the "bid" key; the price stays a String exactly as it
     * appears in the JSON.
     */
    public static class SeatBid {
        public static class Bid {
            /**
             * 出价价格
             */
            @JSONField(name = "price")
            public String price;

            /**
             * win notice通知URL
             */

            @JSONField(name = "nurl")
            public String noticeUrl;

            /**
             * bid loss时的Url回调监测
             */
            @JSONField(name = "lurl")
            public String lossUrl;

        }

        @JSONField(name = "bid")
        public List<Bid> bids;
    }
}
