/*
 * Network controller that requests an award through the inherited post call.
 */
package com.obraren.sceneadsdk.adcore.web.net;

import android.content.Context;

import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.step_obraren.StringDecoder;

import unnamed.Callback3;
import unnamed.NetResult;

public class AwardNetController  extends BaseNetController {
    public AwardNetController(Context mContext) {
        super(mContext);
    }

    /**
     * Passes getTag(), a decoded string, Award.class matching the callback's NetResult<Award>
     * type, null, and the callback to the inherited post.
     */
    public void requestAward(Callback3<NetResult<Award>> callback) {
        post(getTag(), StringDecoder.decode(""), Award.class, null, callback);
    }

    /**
     * Supplies a decoded name to the base class.
     */
    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }
}
