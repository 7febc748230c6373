package com.obraren.sceneadsdk.adcore.web.net;

/**
 * 领奖接口的返回数据(字段名在服务端, 未知, 按返回原样解析)
 */
public class Award {
}
