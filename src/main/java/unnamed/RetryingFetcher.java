/*
 * Wraps three asynchronous NetworkRequests calls. fetchCode fetches a count and passes it to the
 * callback, retrying on failure until a limit is reached, after which it calls onFinish.
 * fetchAndReport fetches text, prefixes it with the given count, passes the result through
 * AesDecryptor and sends it on through queryWithParam. A non-null answer to that query posts a
 * user event.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.quavafen.stepaward.business.utils.AesDecryptor;
import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.obraren.step_obraren.StringDecoder;
import com.obraren.tool.network.response.IResponse;

public class RetryingFetcher implements RetryableFetcher {
    private final ResultCallback3 callback;
    /**
     * Counts attempts made so far and starts at 1 because the first fetchCode call is already
     * attempt one.
     */
    private int retryCount = 1;

    public RetryingFetcher(Context context, ResultCallback3 callback3) {
        this.callback = callback3;
    }

    private void reportResult(String encrypted) {
        NetworkRequests.queryWithParam(encrypted, new IResponse<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                if (data != null) {
                    SceneAdSdk.postUserEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                }

            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }

    private void retryOrFail() {
        // Trace: the first failure raises the count from 1 to 2 and fetches again, and so on until
        // the fifth failure raises it to 6. The sixth failure fails the check, so there are six
        // requests in total before onFinish. The counter is never reset, so a later fetchCode on
        // the same instance gets just one attempt.
        if (this.retryCount < 6) {
            ++this.retryCount;
            this.fetchCode();
        } else if (this.callback != null) {
            this.callback.onFinish();
        }

    }

    public void fetchCode() {
        NetworkRequests.fetchCount(new IResponse<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                RetryingFetcher.this.callback.onResult(data);
            }

            @Override
            public void onFailure(String code, String message) {
                RetryingFetcher.this.retryOrFail();
            }
        });
    }

    public void fetchAndReport(final int count) {
        NetworkRequests.fetchText(new IResponse<String>() {
            @Override
            public void onSuccess(String data) {
                // Empty or null text is dropped silently, and so is any exception from
                // AesDecryptor, so no report is sent in those cases.
                if (!TextUtils.isEmpty(data)) {
                    try {
                        // The count and the fetched text are joined with a decoded separator
                        // before AesDecryptor.decryptDefault is applied with a decoded key.
                        String encrypted = AesDecryptor.getInstance().decryptDefault(count + StringDecoder.decode("") + data, StringDecoder.decode(""));
                        RetryingFetcher.this.reportResult(encrypted);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(String code, String message) {
            }
        });
    }
}
