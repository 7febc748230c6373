package com.quavafen.stepaward.business.net.bean.abtest;

/**
 * 我的页面弹窗的 A/B 信息(应答)
 */
public class ABTestMyViewPopUpsInfo {
}
