/*
 * Drives WxBindManager and DefaultWxLoginListener through the AppHost harness, setting sdkData to
 * the answer the host should give before a bind. The first test binds once, waits for the
 * asynchronous callback, then checks the result, the manager's bound flag and that the union id
 * went out in a request, and finally shows that a second bind is refused. The second test wraps a
 * dsbridge CompletionHandler and checks that repeated login failures reach the page only once, as
 * a JSON-encoded WxBindResult.
 */
package com.obraren.sceneadsdk.base.wx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.obraren.sceneadsdk.base.web.CompletionHandlerWrapper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testsupport.AppHost;
import wendu.dsbridge.CompletionHandler;

/** Binding a WeChat account to the user's account through the commerce host, and the page's answer on a failed login. */
@RunWith(RobolectricTestRunner.class)
public class WxBindManagerTest extends AppHost {

    @Test
    public void bindSendsTheWechatInfoOnceAndRefusesASecondBind() throws Exception {
        WxUserInfo info = new WxUserInfo();
        info.setNickName("walker");
        info.setIconUrl("http://icon");
        info.setOpenId("open-1");
        info.setUnionId("union-1");
        // A code of 0 in the host's answer is what the first result reports as success.
        sdkData = "{\"code\":0,\"msg\":\"ok\"}";

        List<WxBindResult> results = new ArrayList<>();
        WxBindManager manager = WxBindManager.getInstance();
        manager.bindWeChatInfoToAccount(info, results::add);
        waitUntil(() -> !results.isEmpty());

        assertTrue(results.get(0).isSuccess());
        assertTrue(manager.isWxBind());
        // sent checks the harness's recorded requests for the union id, so the WeChat info really
        // left in the bind request.
        assertTrue(sent("union-1"));

        // No wait here: the size is checked right away, so the refusal of a second bind on the
        // already bound singleton is delivered synchronously, with code -1.
        manager.bindWeChatInfoToAccount(info, results::add);
        assertEquals(2, results.size());
        assertFalse(results.get(1).isSuccess());
        assertEquals(-1, results.get(1).getCode());
    }

    @Test
    public void failedLoginAnswersThePageOnce() {
        List<String> answers = new ArrayList<>();
        // The no-argument complete records null, so an answer in either form is counted.
        CompletionHandler<String> handler = new CompletionHandler<String>() {
            @Override public void complete(String value) { answers.add(value); }
            @Override public void complete() { answers.add(null); }
        };
        DefaultWxLoginListener listener = new DefaultWxLoginListener(new CompletionHandlerWrapper(handler));
        listener.onLoginFail("denied");
        // A second failure on the same listener must not add a second answer.
        listener.onLoginFail("again");

        assertEquals(1, answers.size());
        // The page receives a JSON string, parsed back here; its message is the first failure's,
        // not the second's.
        WxBindResult result = JSON.parseObject(answers.get(0), WxBindResult.class);
        assertNotNull(result);
        assertFalse(result.isSuccess());
        assertEquals(-1, result.getCode());
        assertEquals("denied", result.getMsg());
    }
}
