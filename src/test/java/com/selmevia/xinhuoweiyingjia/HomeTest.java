/*
 * Exercises the home screen and the screens reached from it against the test server: visitor and
 * logged-in entries of MainActivity, feedback, pull-to-refresh, the notice flipper, the
 * start-earning rows, the ad-wall channels and their notifications, the paged pupils list,
 * invitation sharing, and PullLinearLayout on its own. logIn stores a login in UIConstant before
 * an activity is built, since the screens read it during setup. drag sends real touch sequences,
 * so a pull down (y increasing) and a pull up (y decreasing) go through the refresh layouts as a
 * finger would. Network results are awaited with waitFor or waitForToast, and timed UI changes are
 * driven by idling the main looper.
 */
package com.selmevia.xinhuoweiyingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.BeginMoneyActivity;
import com.selmevia.xinhuoweiyingjia.activity.DownLoadActivity;
import com.selmevia.xinhuoweiyingjia.activity.MainActivity;
import com.selmevia.xinhuoweiyingjia.activity.MyPupilsActivity;
import com.selmevia.xinhuoweiyingjia.activity.QuestionDialog;
import com.selmevia.xinhuoweiyingjia.activity.RegisterDialog;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.GetReferenceTask;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.view.NoticeFlipper;
import com.selmevia.xinhuoweiyingjia.view.PullLinearLayout;
import com.umeng.message.PushAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import cn.aow.android.DOffersWall;
import net.midi.wall.sdk.AdWall;
import net.youmi.android.offers.OffersWall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {

    /**
     * Every stored login uses password 123456 and a BaseResponseInfo parsed from JSON that holds
     * only memberId.
     */
    private static void logIn(String phone, String memberId) {
        UIConstant.login(phone, "123456", new Gson().fromJson("{\"memberId\":\"" + memberId + "\"}", BaseResponseInfo.class));
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Drags a finger over view from fromY to toY and lifts it. */
    private static void drag(View view, float fromY, float toY) {
        // All events share one timestamp and x stays at 10, so only y changes.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        // Ten evenly spaced moves between press and release: for fromY 100 and toY 500 they land
        // on 140, 180 and so on up to 500.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, toY, 0));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only the activity
     * started by its own click.
     */
    private String startedUrl(MainActivity main, int id) {
        click(main, id);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), className(intent));
        return intent.getStringExtra("KEY_URL");
    }

    @Test
    public void visitorHomeEntriesOpenTheirScreens() {
        MainActivity main = home();
        // A visitor home shows the register dialog at once, and setup enables the push agent.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RegisterDialog);
        assertTrue(PushAgent.getInstance(main).isEnabled());
        assertEquals(SelmeviaHttpParam.getURLSchool(), startedUrl(main, R.id.layout_sign));
        assertEquals(SelmeviaHttpParam.getUrlRank(), startedUrl(main, R.id.layout_rank));
        assertEquals(SelmeviaHttpParam.getURLExchange(), startedUrl(main, R.id.relative_exchange_money));
        assertEquals(SelmeviaHttpParam.getURLDetails(), startedUrl(main, R.id.relative_details));
        // Settings need a login: a visitor gets the login toast and nothing is started.
        click(main, R.id.layout_setting);
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        click(main, R.id.relative_make_money);
        assertEquals(BeginMoneyActivity.class.getName(), className(shadowOf(main).getNextStartedActivity()));
        click(main, R.id.start_tips_next_btn);
        assertEquals(BeginMoneyActivity.class.getName(), className(shadowOf(main).getNextStartedActivity()));
        click(main, R.id.relative_make_pupils);
        assertEquals(MyPupilsActivity.class.getName(), className(shadowOf(main).getNextStartedActivity()));
        // Back on the home starts the launcher's home intent instead of finishing MainActivity.
        main.onBackPressed();
        assertTrue(shadowOf(main).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
    }

    @Test
    public void aStoredLoginGoesToTheWebHomeAndOpensSettings() {
        // With a stored login, setup starts the web home immediately and finishes MainActivity;
        // its buttons still respond afterwards, and the settings URL carries the stored member id.
        logIn("13800000001", "1");
        MainActivity main = home();
        assertEquals(SelmeviaHttpParam.getURLHome("13800000001", "123456", "1"),
                shadowOf(main).getNextStartedActivity().getStringExtra("KEY_URL"));
        assertTrue(main.isFinishing());
        assertEquals(SelmeviaHttpParam.getUrlSetting(), startedUrl(main, R.id.layout_setting));
        assertTrue(SelmeviaHttpParam.getUrlSetting().endsWith("memberId=1"));
    }

    @Test
    public void feedbackIsStoredForTheMember() {
        logIn("13800000001", "1");
        MainActivity main = home();
        click(main, R.id.tv_question);
        // Idling one second lets the question panel finish appearing before its visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View panel = main.findViewById(R.id.layout_question_input);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(main, R.id.uploadQuestionBtn);
        assertEquals("问题内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) main.findViewById(R.id.input_question)).setText("提现多久到账？");
        click(main, R.id.uploadQuestionBtn);
        // The server keeps feedback per member id, so member 1's list must hold exactly the
        // submitted text.
        waitFor(() -> server.advice.containsKey("1"));
        assertEquals(Arrays.asList("提现多久到账？"), server.advice.get("1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.INVISIBLE, panel.getVisibility());

        // The dialog closes on submit while the upload continues, so the test waits for member 1's
        // second entry instead of checking it at once.
        QuestionDialog dialog = new QuestionDialog(main);
        ((EditText) dialog.findViewById(R.id.input_question)).setText("怎么收徒？");
        dialog.findViewById(R.id.btn_question).performClick();
        assertFalse(dialog.isShowing());
        waitFor(() -> server.advice.get("1").size() == 2);
    }

    @Test
    public void pullingTheHomeDownReplaysTheStoredLogin() {
        MainActivity main = home();
        View refresh = main.findViewById(R.id.refresh_view);
        // A drag from 100 to 500 pulls the home down. Without a login the refresh fails with the
        // login toast, and after two seconds the state label returns to its idle text.
        drag(refresh, 100, 500);
        waitFor(() -> "刷新失败".equals(text(refresh, R.id.state_tv)));
        assertEquals("您还未登录,请先登录", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("下拉刷新", text(refresh, R.id.state_tv));

        // Once logged in the same pull shows the refreshing label at once and then the success
        // label.
        logIn("13800000001", "1");
        drag(refresh, 100, 500);
        assertEquals("正在刷新...", text(refresh, R.id.state_tv));
        waitFor(() -> "刷新成功".equals(text(refresh, R.id.state_tv)));

        UIConstant.logout();
        ShadowToast.reset();
        // The refresh icon runs the same login check, so after logout it raises the same toast.
        click(main, R.id.iv_refresh);
        waitForToast("您还未登录,请先登录");
    }

    @Test
    public void noticesShowTheCachedConfigAndFlipThroughTheFreshOne() throws Exception {
        MainActivity main = home();
        NoticeFlipper flipper = main.findViewById(R.id.flipper_notice);
        // The notices are read only after the flipper holds two children from the fresh config.
        waitFor(() -> flipper.getChildCount() == 2);
        List<String> shown = new ArrayList<String>();
        // Four reads, each followed by showNext; the expected list returns to its first notice on
        // the fourth read.
        for (int i = 0; i < 4; i++) {
            shown.add(((TextView) flipper.getCurrentView()).getText().toString());
            flipper.showNext();
        }
        assertEquals(Arrays.asList("新手任务上线，分享即得红包", "邀请徒弟，每位奖励2.5元", "周末签到双倍积分",
                "新手任务上线，分享即得红包"), shown);
        flipper.getCurrentView().performClick();
        Intent notice = shadowOf(main).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), className(notice));
        assertEquals(server.getBase() + "page/notice?id=2", notice.getStringExtra("KEY_URL"));

        // With the server gone the cached config still shows.
        pointAtAClosedPort();
        NoticeFlipper cached = home().findViewById(R.id.flipper_notice);
        assertEquals("新手任务上线，分享即得红包", ((TextView) cached.getCurrentView()).getText().toString());
        // The cached notice is already showing before the failed fetch reports the refused
        // connection, and the flipper keeps its two children.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        assertEquals(2, cached.getChildCount());
    }

    @Test
    public void startEarningRowsOpenTheirScreens() {
        logIn("13800000001", "1");
        BeginMoneyActivity begin = Robolectric.buildActivity(BeginMoneyActivity.class).setup().get();
        // Each start-earning row opens its own screen: downloads open DownLoadActivity and article
        // sharing opens WebActivity.
        click(begin, R.id.layout_download);
        assertEquals(DownLoadActivity.class.getName(), className(shadowOf(begin).getNextStartedActivity()));
        click(begin, R.id.layout_share_article);
        assertEquals(WebActivity.class.getName(), className(shadowOf(begin).getNextStartedActivity()));
        click(begin, R.id.layout_shop);
        Intent shop = shadowOf(begin).getNextStartedActivity();
        // The shop intent is run in a real WebActivity to check that its WebView loads the stored
        // member's home URL.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shop).setup().get();
        assertEquals(SelmeviaHttpParam.getURLHome("13800000001", "123456", "1"),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void appChannelsOpenTheirWallsAndNotifyEarnedPoints() {
        DownLoadActivity download = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Each of the four channel rows must open a new dialog that is showing, not just leave the
        // previous one.
        int[] rows = { R.id.layout_midi, R.id.layout_youmi, R.id.layout_dianle, R.id.layout_duomeng };
        for (int row : rows) {
            Dialog before = ShadowDialog.getLatestDialog();
            click(download, row);
            assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        }
        // Two earnings of the same ad add no notification; the third adds the first one.
        AdWall.earnPoints("appA", "ad1", 0);
        AdWall.earnPoints("appA", "ad1", 0);
        assertEquals(0, shadowOf(notifications).size());
        AdWall.earnPoints("appA", "ad1", 0);
        assertEquals(1, shadowOf(notifications).size());
        // The points change and the offers response add one notification each, three in all, and
        // the second notification reports the 120-point balance.
        OffersWall.changePoints(120);
        DOffersWall.respond("30");
        assertEquals(3, shadowOf(notifications).size());
        assertEquals("完成有米任务，积分余额为120点击查看获得的积分信息", shadowOf(shadowOf(notifications)
                .getAllNotifications().get(1)).getContentText());
    }

    @Test
    public void pupilsArePagedAndRefreshed() throws Exception {
        logIn("13800000001", "1");
        // The first page holds five pupils; the row shows the date with a trailing space and the
        // profit with a plus sign and two decimals.
        MyPupilsActivity pupils = Robolectric.buildActivity(MyPupilsActivity.class).setup().get();
        ListView list = pupils.findViewById(R.id.puplis_lst);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("徒弟一", text(row, R.id.pupils_name));
        assertEquals("2026-01-02 ", text(row, R.id.pupil_create_time));
        assertEquals("+2.50元", text(row, R.id.pupils_profit_amount));

        View refresh = pupils.findViewById(R.id.refresh_view);
        // A load-more that fails asks for the same page again.
        pointAtAClosedPort();
        // A drag from 400 to 0 pulls the list up for the next page, which fails while the server
        // is unreachable.
        drag(refresh, 400, 0);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Pointing KEY_SERVER back at the test server makes the retry succeed and add two rows,
        // five plus two making seven.
        System.setProperty(SelmeviaHttpParam.KEY_SERVER, server.getBase());
        drag(refresh, 400, 0);
        waitFor(() -> list.getAdapter().getCount() == 7);
        waitFor(() -> "加载成功".equals(text(refresh, R.id.loadstate_tv)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Selecting the last row keeps the list at its bottom, so the next pull up is a load-more;
        // with no further page it only shows the no-more toast and leaves the last state label.
        list.setSelection(6);
        shadowOf(Looper.getMainLooper()).idle();
        drag(refresh, 400, 0);
        assertEquals("没有了", ShadowToast.getTextOfLatestToast());
        assertEquals("加载成功", text(refresh, R.id.loadstate_tv));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // A pull down reloads from the first page, so the list shrinks back to five rows.
        drag(refresh, 100, 500);
        waitFor(() -> list.getAdapter().getCount() == 5);

        // mainPageBtn opens the business card URL in the web screen.
        click(pupils, R.id.mainPageBtn);
        Intent card = shadowOf(pupils).getNextStartedActivity();
        assertEquals(SelmeviaHttpParam.getBusinessCard(), card.getStringExtra("KEY_URL"));
    }

    @Test
    public void noPupilsShowsTheTipUntilARefreshFindsOne() {
        // Member 8 starts with no pupils, so the tip shows; making the second fixture member refer
        // to 8 gives one pupil after a pull-down refresh, which hides the tip.
        logIn("13800000008", "8");
        MyPupilsActivity pupils = Robolectric.buildActivity(MyPupilsActivity.class).setup().get();
        waitForToast("您还没有徒弟，请先收徒");
        assertEquals(View.VISIBLE, pupils.findViewById(R.id.layout_no_puplis_tip).getVisibility());
        server.data.members.get(1).referrer = "8";
        drag(pupils.findViewById(R.id.refresh_view), 100, 500);
        ListView list = pupils.findViewById(R.id.puplis_lst);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals(View.GONE, pupils.findViewById(R.id.layout_no_puplis_tip).getVisibility());
    }

    @Test
    public void invitingSharesTheReferenceAndRecordsTheArticle() {
        // The reference is cached in a static field, so it is cleared first to make the first
        // click fetch it.
        GetReferenceTask.referenceInfo = null;
        logIn("13800000001", "1");
        MyPupilsActivity pupils = Robolectric.buildActivity(MyPupilsActivity.class).setup().get();
        click(pupils, R.id.btn_send_invite);
        waitFor(() -> server.sharedArticles.containsKey("1"));
        assertEquals(Arrays.asList("1001"), server.sharedArticles.get("1"));
        // The invite shares to the WeChat circle with a target URL built from the member id as
        // linkId and the fetched articleId, and the server records that article for member 1.
        UMSocialService service = UMServiceFactory.getUMSocialService("com.umeng.share");
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, service.getShared());
        assertEquals(server.getBase() + "page/article?linkId=1&articleId=1001", service.getSharedContent().getTargetUrl());
        assertFalse(pupils.progressDialog.isShowing());

        // The cached reference is shared again without a fetch.
        server.data.reference.put("articleId", "1002");
        click(pupils, R.id.btn_send_invite);
        waitFor(() -> server.sharedArticles.get("1").size() == 2);
        // The second share records 1001 again although the server now offers 1002, which proves
        // the cached reference was reused.
        assertEquals(Arrays.asList("1001", "1001"), server.sharedArticles.get("1"));
    }

    @Test
    public void pullLinearLayoutHidesItsHeaderAndReportsThePull() {
        Context context = RuntimeEnvironment.getApplication();
        // The header is 60 pixels tall, so after setHeaderAndFooter the top padding of -60 hides
        // it completely.
        PullLinearLayout layout = new PullLinearLayout(context);
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new String[] { "a" }));
        layout.addView(list);
        View head = new View(context);
        head.setLayoutParams(new android.view.ViewGroup.LayoutParams(100, 60));
        layout.setHeaderAndFooter(head, null);
        assertEquals(-60, layout.getPaddingTop());
        final List<String> events = new ArrayList<String>();
        layout.setOnRefreshListener(new PullLinearLayout.RefreshListener() {
            public void onRefresh() { events.add("refresh"); }
            public void onReadyToRefresh() { events.add("ready"); }
            public void onRefreshing() { events.add("refreshing"); }
            public void onPulling(boolean canRefresh) { events.add("pulling"); }
            public void onRefreshDone() { events.add("done"); }
        });
        long t = SystemClock.uptimeMillis();
        layout.onTouch(list, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // A move 90 pixels below the press gives padding -30, which reveals 30 of the header's 60
        // pixels.
        layout.onTouch(list, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 90, 0));
        assertEquals(-30, layout.getPaddingTop());
        // A deeper move and a release put the layout into refreshing with the header fully shown
        // at padding 0.
        layout.onTouch(list, MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 200, 0));
        layout.onTouch(list, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 200, 0));
        assertEquals(0, layout.getPaddingTop());
        // Completing the refresh hides the header again at -60.
        layout.onRefreshComplete();
        assertEquals(-60, layout.getPaddingTop());
        // The listener events must arrive in this order: pulling, ready, refreshing, refresh, then
        // done after onRefreshComplete.
        assertEquals(Arrays.asList("pulling", "ready", "refreshing", "refresh", "done"), events);
    }
}
