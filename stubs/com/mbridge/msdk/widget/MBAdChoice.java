// Stand-in for the Mintegral ad SDK (com.mbridge.msdk): the ad-choice mark shown on a native ad.
package com.mbridge.msdk.widget;

import android.content.Context;
import android.widget.TextView;

import com.mbridge.msdk.out.Campaign;

public class MBAdChoice extends TextView {

    public MBAdChoice(Context context) {
        super(context);
        setText("AD");
        setTextSize(10);
        setTextColor(0xFF222222);
    }

    public void setCampaign(Campaign campaign) {
    }
}
