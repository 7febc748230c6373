/*
 * Requests the new-user red packet reward and passes the outcome to the page through two Live
 * fields. A parsed NewPeopleReward goes to rewardLive and a failure message goes to errorLive.
 * Each requestReward call sends one POST, and the result arrives later through the IResponse
 * callback.
 */
package com.quavafen.stepaward.module.dialog.newUser

import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.base.live.Live
import com.obraren.tool.base.viewmodel.AbstractViewModel
import com.obraren.tool.network.NetworkClient
import com.obraren.tool.network.NetworkParams
import com.obraren.tool.network.response.IResponse
import com.quavafen.stepaward.module.main.bean.NewPeopleReward

/**
 * 新人红包: 领取请求, 结果或错误信息交给页面
 */
class NewUserViewModel : AbstractViewModel() {

    val errorLive = Live<String>()
    val rewardLive = Live<NewPeopleReward>()

    /**
     * @param type 红包类型
     * @param ecpm 广告 ecpm
     * @param isDouble 1 为翻倍领取
     */
    fun requestReward(type: Int, ecpm: String, isDouble: Int) {
        // The path and the three parameter keys come from StringDecoder. The values are sent as
        // given: type, the ad ecpm string, and isDouble.
        NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
            .addParam(StringDecoder.decode(""), type)
            .addParam(StringDecoder.decode(""), ecpm)
            .addParam(StringDecoder.decode(""), isDouble)
            .execute(object : IResponse<NewPeopleReward> {
                override fun onSuccess(data: NewPeopleReward?) {
                    // A successful response with no body leaves rewardLive unchanged, so observers
                    // get neither a reward nor an error.
                    if (data != null) {
                        rewardLive.value = data
                    }
                }

                override fun onFailure(code: String?, msg: String?) {
                    // msg is posted as received and may be null, so observers of errorLive must
                    // accept null.
                    errorLive.value = msg
                }
            })
    }
}
