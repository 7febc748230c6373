package com.obraren.sceneadsdk.base.common.account;

/**
 * 用户金币; 保存用户信息时以本类为锁
 */
public class CoinBean {
}
