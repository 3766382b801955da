/*
 * Tests WebActivity and the JavaScript bridge it registers under the name "android" by calling the
 * bridge's methods directly. Each test checks the effects on the activity, the WebView, the login
 * state, the share service and the server's record of shared articles. Before each test a member
 * is logged in and the activity opens an article page on the server. Results are read only after
 * idle() or waitFor has run the main looper, since that is where the bridge's work and the
 * background requests' results land. A few tests also cover screens reached from the page: the
 * pupils invite and the header bar.
 */
package com.selmevia.xinhuoweiyingjia.activity.webclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.ServerTestBase;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.HeaderActivity;
import com.selmevia.xinhuoweiyingjia.activity.LoginSelectActivity;
import com.selmevia.xinhuoweiyingjia.activity.MainActivity;
import com.selmevia.xinhuoweiyingjia.activity.MyPupilsActivity;
import com.selmevia.xinhuoweiyingjia.activity.VaildMobileNoActivity;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.BaseShareContent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends ServerTestBase {
    /**
     * The tests read what the app last shared from the service for this descriptor, through
     * getShared and getSharedContent.
     */
    private final UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
    private WebActivity web;
    private WebView webView;
    private AndroidJsInterface bridge;

    @Before
    public void openPage() {
        UIConstant.login("13800000001", "123456", new Gson().fromJson("{\"memberId\":\"1\"}", BaseResponseInfo.class));
        web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("KEY_URL", server.getBase() + "page/article"))
                .setup().get();
        webView = web.findViewById(R.id.webView);
        // The bridge is whatever the activity registered under "android"; the cast fails if an
        // object of another type was registered.
        bridge = (AndroidJsInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePageLoadsWithJavaScriptAndTheBridgeAndKeepsLinksInside() {
        assertEquals(server.getBase() + "page/article", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertNotNull(bridge);
        // Returning true means the client itself loads the link in this WebView, which the
        // last-loaded URL then confirms, instead of passing it to another app.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, server.getBase() + "page/rank"));
        assertEquals(server.getBase() + "page/rank", shadowOf(webView).getLastLoadedUrl());
        // Built with no KEY_URL extra, the activity falls back to the logged-in member's home URL.
        WebActivity home = Robolectric.buildActivity(WebActivity.class).setup().get();
        assertEquals(SelmeviaHttpParam.getURLHome("13800000001", "123456", "1"),
                shadowOf((WebView) home.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void goBackLeavesTheScreenWithoutHistory() {
        // setCanGoBack controls whether the WebView reports history: with history goBack keeps the
        // screen, without it the activity finishes.
        shadowOf(webView).setCanGoBack(true);
        bridge.goBack();
        idle();
        assertFalse(web.isFinishing());
        shadowOf(webView).setCanGoBack(false);
        bridge.goBack();
        idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareoldSharesAndRecordsTheArticle() {
        // After this share the server must hold ["77"] under key "1"; the record request runs in
        // the background, hence the waitFor below.
        bridge.shareold("好文", server.getBase() + "img/a.png", server.getBase() + "page/article?linkId=1&articleId=77");
        idle();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, service.getShared());
        assertEquals("好文", service.getSharedContent().getTitle());
        waitFor(() -> server.sharedArticles.containsKey("1"));
        assertEquals(Arrays.asList("77"), server.sharedArticles.get("1"));
    }

    @Test
    public void shareWithFourFiveAndSixArgumentsOpensTheSharePanel() {
        String page = server.getBase() + "page/article?articleId=";
        // Each of the three share overloads is followed by idle, so getSharedContent reflects that
        // call before the next one replaces it.
        bridge.share("t4", "x", "i4", page + "4");
        idle();
        assertEquals(page + "4", service.getSharedContent().getTargetUrl());
        bridge.share("t5", "x", "i5", page + "5", "article");
        idle();
        assertEquals("t5", service.getSharedContent().getTitle());
        bridge.share("t6", "x", "i6", page + "6", "wx6", "article");
        idle();
        BaseShareContent content = service.getSharedContent();
        assertEquals(page + "6", content.getTargetUrl());
        assertEquals("i6", content.getShareMedia().getImageUrl());
        // The article records arrive asynchronously, so the test waits until three are present;
        // the order 4, 5, 6 must match the call order.
        waitFor(() -> server.sharedArticles.containsKey("1") && server.sharedArticles.get("1").size() == 3);
        assertEquals(Arrays.asList("4", "5", "6"), server.sharedArticles.get("1"));
    }

    @Test
    public void shareImageLoadsThePictureAndSharesItToMoments() {
        bridge.shareImage("t", "x", server.getBase() + "img/share.png", "u", "wx", "article");
        idle();
        // The progress dialog exists once the image load begins, and its closing marks that the
        // load has finished and the share has been made.
        assertNotNull(web.progressDialog);
        waitFor(() -> !web.progressDialog.isShowing());
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, service.getShared());
        assertNotNull(service.getSharedContent().getShareMedia().getBitmap());
    }

    @Test
    public void shareImageWxReportsAFailedLoad() {
        // Prefixing the scheme makes the URL unloadable, which drives the failure path: a toast is
        // shown and the progress dialog is closed.
        bridge.shareImageWx(server.getBase().replace("http", "nohttp") + "img/share.png");
        idle();
        assertEquals("图片加载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(web.progressDialog.isShowing());
    }

    @Test
    public void logoutAndOutloginClearTheLoginAndOpenTheLoginChoice() {
        bridge.logout();
        idle();
        assertFalse(UIConstant.isUserLogin());
        // Starts made by this activity are recorded on its shadow, so they can be read right after
        // idle without waiting.
        assertEquals(LoginSelectActivity.class.getName(), className(shadowOf(web).getNextStartedActivity()));
        assertTrue(web.isFinishing());

        UIConstant.login("13800000001", "123456", new Gson().fromJson("{\"memberId\":\"1\"}", BaseResponseInfo.class));
        // The first activity has finished, so openPage is called again to build a fresh activity
        // and bridge for the second half.
        openPage();
        bridge.outlogin();
        idle();
        assertFalse(UIConstant.isUserLogin());
        assertTrue(web.isFinishing());
    }

    @Test
    public void theNextMemberInvitesWithTheirOwnLinkAfterALogout() {
        // Member 1's invite is sent first; after logout and a login as member 2, the shared link
        // must carry linkId=2, so nothing from the first member may survive the logout.
        click(Robolectric.buildActivity(MyPupilsActivity.class).setup().get(), R.id.btn_send_invite);
        waitFor(() -> server.sharedArticles.containsKey("1"));
        bridge.logout();
        idle();
        UIConstant.login("13800000002", "123456", new Gson().fromJson("{\"memberId\":\"2\"}", BaseResponseInfo.class));
        click(Robolectric.buildActivity(MyPupilsActivity.class).setup().get(), R.id.btn_send_invite);
        waitFor(() -> server.sharedArticles.containsKey("2"));
        assertEquals(server.getBase() + "page/article?linkId=2&articleId=1001", service.getSharedContent().getTargetUrl());
    }

    @Test
    public void openShowsTheLinkInANewPage() {
        bridge.open(server.getBase() + "page/school");
        idle();
        Intent intent = shadowOf(web).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), className(intent));
        assertEquals(server.getBase() + "page/school", intent.getStringExtra("KEY_URL"));
    }

    @Test
    public void loginFromThePageReloadsTheHomeOrShowsTheMessage() {
        UIConstant.logout();
        // The wrong password must produce the server's refusal message as a toast; the right one
        // must then reload the WebView with member 2's home URL and leave the progress dialog
        // closed.
        bridge.login("13800000002", "000000");
        idle();
        waitForToast("手机号或密码错误");
        bridge.login("13800000002", "123456");
        idle();
        String home = SelmeviaHttpParam.getURLHome("13800000002", "123456", "2");
        waitFor(() -> home.equals(shadowOf(webView).getLastLoadedUrl()));
        assertFalse(web.progressDialog.isShowing());
    }

    @Test
    public void wxloginSendsTheWeChatAuthorizationRequest() {
        bridge.wxlogin();
        idle();
        // The last request sent to WeChat must be an authorization request; the cast fails
        // otherwise, and its scope must be snsapi_userinfo.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.getLastReq()).scope);
    }

    @Test
    public void theTitleBarGoesBackOnTheSecondTapAndSwapsItsButtons() {
        VaildMobileNoActivity screen = Robolectric.buildActivity(VaildMobileNoActivity.class).setup().get();
        click(screen, R.id.backBtn);
        // The first tap on back only shows the toast and keeps the screen; the second tap finishes
        // it.
        assertEquals("再按一次退出系统~", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        click(screen, R.id.backBtn);
        assertTrue(screen.isFinishing());

        VaildMobileNoActivity other = Robolectric.buildActivity(VaildMobileNoActivity.class).setup().get();
        // A HeaderActivity built on another screen works on that screen's title bar views, where
        // the share button starts out hidden.
        HeaderActivity header = new HeaderActivity(other, "标题", true);
        View mainPage = other.findViewById(R.id.mainPageBtn);
        View share = other.findViewById(R.id.btn_share_head);
        assertEquals(View.GONE, share.getVisibility());
        final boolean[] shared = { false };
        // showShareBtn shows the share button, hides the home button and wires the given listener;
        // hiddenShareBtn swaps both visibilities back.
        header.showShareBtn(v -> shared[0] = true);
        assertEquals(View.VISIBLE, share.getVisibility());
        assertEquals(View.GONE, mainPage.getVisibility());
        share.performClick();
        assertTrue(shared[0]);
        header.hiddenShareBtn();
        assertEquals(View.GONE, share.getVisibility());
        assertEquals(View.VISIBLE, mainPage.getVisibility());
        // The home button starts MainActivity and finishes the current screen.
        mainPage.performClick();
        assertEquals(MainActivity.class.getName(), className(shadowOf(other).getNextStartedActivity()));
        assertTrue(other.isFinishing());
    }
}
