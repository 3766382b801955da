/*
 * Exercises the app's controllers against a freshly seeded local HTTP server. ServerTestBase
 * starts that server before each test and points the app at it. The tests check that values the
 * server computes reach the caller. They also check that a refusal, a non-200 status and an
 * unreachable host each come back as a failed response object with a message, not as an exception.
 * The last two tests repoint the server address through the same system property the base class
 * sets, and the base class sets it again before the next test.
 */
package com.selmevia.xinhuoweiyingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selmevia.xinhuoweiyingjia.Util.SdkKeys;
import com.selmevia.xinhuoweiyingjia.controller.UserController;
import com.selmevia.xinhuoweiyingjia.controller.VersionController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.VersionInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest extends ServerTestBase {

    @Test
    public void currentWeChatKeyComesFromTheServer() {
        // The call's result is not checked here: its effect shows only in the static SdkKeys
        // fields, which must hold the server's values afterwards.
        new UserController().getcurrentWXkey();
        assertEquals("wx0000000000000001", SdkKeys.WX_SDK_APPID);
        assertEquals("secret000000000000000000000001", SdkKeys.WX_SDK_APPSECRET);
    }

    @Test
    public void controllersReturnWhatTheServerComputed() {
        UserController users = new UserController();
        BaseResponseInfo login = users.login("13800000003", "123456", "");
        assertTrue(login.isSuccess());
        assertEquals("3", login.getMemberId());
        // Code 0 for one number and 1 for the number that just logged in shows that the answer
        // depends on the server's member data, not on a fixed reply.
        assertEquals(0, users.getVerifyCode("13900000000").getCode());
        assertEquals(1, users.getVerifyCode("13800000003").getCode());
    }

    @Test
    public void serverRefusalsReachTheFailureBranch() {
        UserController users = new UserController();
        BaseResponseInfo login = users.login("13800000003", "wrong1", "");
        assertFalse(login.isSuccess());
        assertEquals("手机号或密码错误", login.getMessage());
        BaseResponseInfo check = users.verifySmsCheckcode("13800000003", "000000");
        assertEquals(-1, check.getCode());
        assertEquals("验证码错误！", check.getMessage());
    }

    @Test
    public void aNon200AnswerIsAFailedResponseWithAMessage() {
        // A path under the base that the server does not serve makes it answer with a status other
        // than 200; the assertion below expects the number 404 in the message.
        System.setProperty(SelmeviaHttpParam.KEY_SERVER, server.getBase() + "missing/");
        VersionInfo info = new VersionController().getVersionInfo();
        assertFalse(info.isSuccess());
        // The message is passed as the assertion text, so a failure shows what actually came back.
        assertTrue(info.getMessage(), info.getMessage().contains("404"));
    }

    @Test
    public void anUnreachableServerIsAFailedResponseWithAMessage() throws Exception {
        int port;
        // Port 0 lets the OS pick a free port; closing the socket when the try ends leaves that
        // port with no listener, so the login connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        System.setProperty(SelmeviaHttpParam.KEY_SERVER, "http://127.0.0.1:" + port + "/");
        BaseResponseInfo login = new UserController().login("13800000003", "123456", "");
        assertFalse(login.isSuccess());
        assertNotNull(login.getMessage());
    }
}
