package com.quavafen.stepaward.business.web;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obraren.step_obraren.StringDecoder;

public class WebRouter {

    public static void openDefaultPage() {
        navigate("", true,
                StringDecoder.decode(""));
    }

    public static void navigate(String title, boolean isHideBar, String url) {
        ARouter.getInstance().build(StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), title)
                .withString(StringDecoder.decode(""), url)
                .withBoolean(StringDecoder.decode(""), isHideBar)
                .navigation();
    }


}
