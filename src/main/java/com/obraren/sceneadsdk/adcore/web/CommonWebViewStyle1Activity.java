package com.obraren.sceneadsdk.adcore.web;

/**
 * 通用网页页(样式一: 打开方式 1)
 */
public class CommonWebViewStyle1Activity extends CommonWebViewActivity {
}
