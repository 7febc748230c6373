package com.obraren.sceneadsdk.base.wx;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.obraren.sceneadsdk.base.net.BaseNetController;
import com.obraren.sceneadsdk.base.net.NetSeverUtils;
import com.obraren.step_obraren.StringDecoder;

import org.json.JSONObject;

/**
 * 微信绑定网络请求
 */
public class WxBindNetController extends BaseNetController {
    private static final String API_BIND = StringDecoder.decode("");

    protected WxBindNetController(Context context) {
        super(context);
    }

    /**
     * 绑定微信信息
     *
     * @param headimgurl 微信头像地址
     * @param nickname   昵称
     * @param openId     openId
     * @param unionId    unionId
     * @param listener   响应监听
     * @param errorListener 错误监听
     */
    public void bindWx(String headimgurl, String nickname, String openId, String unionId,
                       Response.Listener<JSONObject> listener,
                       Response.ErrorListener errorListener) {
        JSONObject param = new JSONObject();
        try {
            param.put(StringDecoder.decode(""), headimgurl);
            param.put(StringDecoder.decode(""), nickname);
            param.put(StringDecoder.decode(""), openId);
            param.put(StringDecoder.decode(""), unionId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        requestBuilder()
                .Url(getUrl(API_BIND))
                .Json(param)
                .Success(listener)
                .Fail(errorListener)
                .Method(Request.Method.POST)
                .build()
                .request();
    }

    @Override
    protected String getFunName() {
        return StringDecoder.decode("");
    }

    @Override
    protected String getUrl(String url, String urlFunDir) {
        return NetSeverUtils.getUrl(NetSeverUtils.getHostCommerceNew(), url, urlFunDir);
    }
}
