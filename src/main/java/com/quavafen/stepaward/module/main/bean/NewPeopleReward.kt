package com.quavafen.stepaward.module.main.bean

/**
 * 新人红包领取结果: 红包金额 (分) 和剩余的翻倍广告次数
 */
class NewPeopleReward {
    var rewardCoid: String = ""
    var surplusAdNum: Int = 0
}
