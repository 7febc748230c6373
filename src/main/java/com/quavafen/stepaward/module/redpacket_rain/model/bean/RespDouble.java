package com.quavafen.stepaward.module.redpacket_rain.model.bean;

/**
 * 红包雨双倍奖励(应答)
 */
public class RespDouble {
}
