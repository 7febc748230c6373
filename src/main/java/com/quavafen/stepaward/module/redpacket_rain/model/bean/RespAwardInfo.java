package com.quavafen.stepaward.module.redpacket_rain.model.bean;

/**
 * 红包雨奖励(应答)
 */
public class RespAwardInfo {
}
