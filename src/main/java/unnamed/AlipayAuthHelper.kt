/*
 * Runs an Alipay account-authorization flow and reports the outcome to a Callback2 as an AuthCode.
 * The result is 0 when the server accepts the returned code, and -1 when Alipay is missing or when
 * result code 4001 arrives with no bundle; every other outcome gives -2. startAuth checks that the
 * Alipay app is present, then gives an OpenAuthTask the app's scheme and an options map that wraps
 * authInfo. handleAuthResult reads two bundle entries and logs the outcome with the code masked.
 * On code 9000 with a non-empty code, it posts that code to a server endpoint.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.alipay.sdk.app.OpenAuthTask
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.obraren.step_obraren.StringDecoder
import com.obraren.tool.auth.AuthCode
import com.obraren.tool.network.NetworkClient
import com.obraren.tool.network.NetworkParams
import com.obraren.tool.network.response.IResponse
import com.obraren.tool.utils.DebugLog

object AlipayAuthHelper {

    /**
     * Expected key, compared with the key in the result bundle; the comparison only feeds the
     * debug log.
     */
    private val authKey = StringDecoder.decode("")

    fun isAlipayInstalled(context: Context): Boolean {   //參數是上下文
        val uri = Uri.parse(StringDecoder.decode(""))
        val intent = Intent(StringDecoder.decode(""), uri)
        // True only when some installed activity can handle this intent and URI.
        return intent.resolveActivity(context.packageManager) != null
    }

    fun startAuth(authInfo: String, callback: Callback2<in AuthCode, Void>) {
        val context = Utils.getApp()

        // Without the app the flow stops here, showing a toast and passing -1 to the callback
        // before any SDK call.
        if (!isAlipayInstalled(context)) {
            ToastUtils.showShort(StringDecoder.decode(""))
            callback.invoke(AuthCode(-1))
            return
        }
        val authTask = OpenAuthTask(ActivityUtils.getTopActivity())
        val schemeStr = Utils.getApp().packageName + StringDecoder.decode("")
        val options = HashMap<String, String>()
        options[StringDecoder.decode("")] = StringDecoder.decode("")+authInfo+StringDecoder.decode("")
        // The SDK reports back through the lambda, which passes resultCode, memo and the bundle
        // unchanged to handleAuthResult.
        authTask.execute(
                schemeStr,
                OpenAuthTask.BizType.AccountAuth,
                options,
                { resultCode: Int, memo: String?, result: Bundle? ->
                    handleAuthResult(callback, resultCode, memo, result)
                },
                true
        )
    }

    private fun handleAuthResult(callback: Callback2<in AuthCode, Void>,
                                 resultCode: Int,
                                 memo: String?,
                                 result: Bundle?) {
        // A missing bundle ends the flow with no network call; only resultCode 4001 also shows a
        // toast and gives -1.
        if (result == null) {
            if (resultCode == 4001) {
                ToastUtils.showShort(StringDecoder.decode(""))
                callback.invoke(AuthCode(-1))
            } else {
                callback.invoke(AuthCode(-2))
            }
            return
        }

        // A missing code becomes an empty string, which later leads to -2 even when resultCode is
        // 9000.
        val resultInfo = result.getString(StringDecoder.decode("")) ?: ""
        val resultKey = result.getString(StringDecoder.decode(""))
        val keyEqual = resultKey == authKey

        // the received code is not written to the log in clear text
        DebugLog.logDebug(javaClass.simpleName, StringDecoder.decode("") + resultCode
                + StringDecoder.decode("") + memo
                + StringDecoder.decode("") + (if (resultInfo.isEmpty()) "" else "***")
                + StringDecoder.decode("") + keyEqual)

        // Only 9000 with a non-empty code reaches the server; for example, 9000 with an empty
        // code, or any other result code with a code, both give -2.
        if (resultCode == 9000) {
            if (resultInfo.isNotEmpty()) {
                NetworkClient.post(NetworkParams.getUrl(StringDecoder.decode("")))
                        .addParam(StringDecoder.decode(""), resultInfo)	//接口地址/请求参数：
                        .execute(object : IResponse<Any?> {
                            // The response data is ignored; any successful post maps to 0, and any
                            // failure maps to -2.
                            override fun onSuccess(data: Any?) {
                                callback.invoke(AuthCode(0))
                            }							//请求结果

                            override fun onFailure(code: String?, msg: String?) {
                                callback.invoke(AuthCode(-2))
                            }
                        })
            } else {
                callback.invoke(AuthCode(-2))
            }
        } else {
            callback.invoke(AuthCode(-2))
        }
    }
}
