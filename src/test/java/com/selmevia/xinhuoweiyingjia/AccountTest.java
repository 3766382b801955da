/*
 * Drives the account screens under Robolectric against the test server inherited from
 * ServerTestBase: phone registration, phone login, password reset, WeChat login and share
 * callbacks, and the register and login dialogs shown over the visitor home. Each test builds an
 * activity or dialog, types into its fields through type, clicks, and then waits for a toast or a
 * started intent, because the network calls finish off the main thread. requestCode and
 * fillRegistration are shared by every registration flow. assertHome checks both the started
 * WebActivity intent and the login state stored in UIConstant. Several tests rely on fixture data
 * held by the server, such as already registered numbers, their passwords and the member count.
 */
package com.selmevia.xinhuoweiyingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.LoginDialog;
import com.selmevia.xinhuoweiyingjia.activity.LoginSelectActivity;
import com.selmevia.xinhuoweiyingjia.activity.MainActivity;
import com.selmevia.xinhuoweiyingjia.activity.RegisterActivity;
import com.selmevia.xinhuoweiyingjia.activity.RegisterDialog;
import com.selmevia.xinhuoweiyingjia.activity.RegisterSuccessDialog;
import com.selmevia.xinhuoweiyingjia.activity.SetNewPwdActivity;
import com.selmevia.xinhuoweiyingjia.activity.VaildMobileNoActivity;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;
import com.selmevia.xinhuoweiyingjia.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

    /**
     * Casts the view found by id to EditText, so a wrong id fails with a ClassCastException or
     * NullPointerException instead of silently typing nothing.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * Activities go through their decor view so the same field helpers serve activities and
     * dialogs; dialog tests pass their own decor view as root.
     */
    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Checks that a login really ended on the web home. The intent must target WebActivity,
     * UIConstant must now store the expected member id at index 2, and KEY_URL must equal the home
     * URL rebuilt from the stored phone, password and id. Because the URL is rebuilt from
     * getUserInfo, a mismatch between what was stored and what the activity used also fails here.
     */
    private void assertHome(Intent intent, String memberId) {
        assertEquals(WebActivity.class.getName(), className(intent));
        String[] user = UIConstant.getUserInfo();
        assertEquals(memberId, user[2]);
        assertEquals(SelmeviaHttpParam.getURLHome(user[0], user[1], user[2]), intent.getStringExtra("KEY_URL"));
    }

    /** Asks for a registration code for phone in the register frame under root; returns the code. */
    private String requestCode(View root, String phone) {
        type(root, R.id.input_phone, phone);
        // The toast is cleared first so waitForToast cannot match a success toast left from an
        // earlier request in the same test.
        ShadowToast.reset();
        root.findViewById(R.id.btn_verify).performClick();
        waitForToast("已成功发送验证码，请注意查收你的短信");
        // Reads back the code the test server recorded for this phone, so the test can type the
        // real code without parsing any message.
        return server.lastSmsCode(phone);
    }

    private static void fillRegistration(View root, String code, String pwd, String pwdTwice) {
        type(root, R.id.input_check_code, code);
        type(root, R.id.input_password_one, pwd);
        type(root, R.id.input_password_twice, pwdTwice);
    }

    @Test
    public void loginChoiceOpensPhoneOrWeChat() {
        // Setting up the choice screen alone already leaves this toast, and the assertion pins it
        // before any click.
        LoginSelectActivity select = Robolectric.buildActivity(LoginSelectActivity.class).setup().get();
        assertEquals("Authorize fail", ShadowToast.getTextOfLatestToast());
        click(select, R.id.phone_login);
        assertEquals(RegisterActivity.class.getName(), className(shadowOf(select).getNextStartedActivity()));
        click(select, R.id.weixin_login);
        // The WeChat click sends a SendAuth request; getLastReq exposes it so the scope and state
        // set by the activity can be checked.
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.getLastReq();
        assertEquals("snsapi_userinfo", req.scope);
        assertEquals("carjob_wx_login", req.state);
    }

    @Test
    public void phoneRegistrationSendsACodeCountsDownAndOpensTheHome() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(root(register), "13900000001");
        Button verify = register.findViewById(R.id.btn_verify);
        // Idling 1.5 seconds lets the countdown tick at least once; while it runs the button label
        // ends with the seconds suffix and the button refuses clicks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(verify.getText().toString().endsWith("秒"));
        assertFalse(verify.isClickable());
        fillRegistration(root(register), code, "abcdef", "abcdef");
        click(register, R.id.btn_register);
        // The expected member id 9 follows the eight fixture members that
        // registrationChecksRunInOrderAndSendNothing counts.
        assertHome(waitForStarted(), "9");
        assertTrue(register.isFinishing());
    }

    @Test
    public void aRegisteredNumberGoesToTheLoginFrame() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // This number is already registered, so verify switches to the login frame and prefills
        // the number instead of sending a code; waitFor polls because the lookup is a network
        // call.
        type(root(register), R.id.input_phone, "13800000002");
        click(register, R.id.btn_verify);
        waitFor(() -> register.findViewById(R.id.frame_login).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, register.findViewById(R.id.frame_reg).getVisibility());
        assertEquals("13800000002", ((TextView) register.findViewById(R.id.input_phone_login)).getText().toString());
        assertEquals("您的手机号已注册，请输入密码登陆！",
                ((TextView) register.findViewById(R.id.tv_propt_login)).getText().toString());
    }

    @Test
    public void registrationChecksRunInOrderAndSendNothing() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        View root = root(register);
        // Each row is phone, code, password, repeated password and expected toast. Every row
        // breaks one rule while the fields checked before it are valid: a 10-digit phone, a
        // 5-digit code, an empty password, a 5-character password, then mismatched repeats. The
        // toast is read right after the click without waiting, so each check must run locally
        // before any request.
        String[][] steps = {
                { "1390000000", "123456", "abcdef", "abcdef", "请输入有效的11位手机号" },
                { "13900000002", "12345", "abcdef", "abcdef", "请输入有效验证码" },
                { "13900000002", "123456", "", "", "密码不能为空" },
                { "13900000002", "123456", "abcde", "abcde", "密码长度不能少于6位或大于16位" },
                { "13900000002", "123456", "abcdef", "abcdeg", "两次输入的密码不一致" } };
        for (String[] step : steps) {
            type(root, R.id.input_phone, step[0]);
            fillRegistration(root, step[1], step[2], step[3]);
            click(register, R.id.btn_register);
            assertEquals(step[4], ShadowToast.getTextOfLatestToast());
        }
        // The member count still equals the fixture's eight, which shows that no rejected step
        // created a member.
        assertEquals(8, server.data.members.size());
        click(register, R.id.close_btn);
        assertTrue(register.isFinishing());
    }

    @Test
    public void anExpiredCodeIsRefusedUntilANewOneIsRequested() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(root(register), "13900000003");
        // Idling 61 seconds outlasts the countdown: the button is restored, the code requested
        // before is refused with the timeout toast, and only a newly requested code registers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        Button verify = register.findViewById(R.id.btn_verify);
        assertEquals("验证", verify.getText().toString());
        assertTrue(verify.isClickable());
        fillRegistration(root(register), code, "abcdef", "abcdef");
        click(register, R.id.btn_register);
        assertEquals("验证码超时，请重新获取验证码！", ShadowToast.getTextOfLatestToast());
        code = requestCode(root(register), "13900000003");
        fillRegistration(root(register), code, "abcdef", "abcdef");
        click(register, R.id.btn_register);
        assertHome(waitForStarted(), "9");
    }

    @Test
    public void aWrongCodeShowsTheServersMessage() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String code = requestCode(root(register), "13900000004");
        // Picks a six-digit code that is sure to differ from the real one: 000000, or 000001 when
        // the real code happens to be 000000.
        fillRegistration(root(register), code.equals("000000") ? "000001" : "000000", "abcdef", "abcdef");
        click(register, R.id.btn_register);
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void phoneLoginChecksThenOpensTheHome() {
        // The mobile extra opens RegisterActivity directly on its login frame for that number. The
        // empty and 5-character passwords are rejected locally, 654321 reaches the server and is
        // refused, and 123456 logs member 1 in.
        Intent intent = new Intent().putExtra("mobile", "13800000001");
        RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.frame_login).getVisibility());
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        type(root(login), R.id.input_password_one_login, "12345");
        click(login, R.id.btn_login);
        assertEquals("密码长度不能少于6位或大于16位", ShadowToast.getTextOfLatestToast());
        type(root(login), R.id.input_password_one_login, "654321");
        click(login, R.id.btn_login);
        waitForToast("手机号或密码错误");
        type(root(login), R.id.input_password_one_login, "123456");
        click(login, R.id.btn_login);
        assertHome(waitForStarted(), "1");
        assertTrue(login.isFinishing());
    }

    @Test
    public void forgotPasswordVerifiesTheCodeThenSetsTheNewPassword() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // Only the class of the started intent is checked; a fresh VaildMobileNoActivity is then
        // built without that intent.
        click(register, R.id.tv_forget);
        assertEquals(VaildMobileNoActivity.class.getName(), className(waitForStarted()));
        VaildMobileNoActivity vaild = Robolectric.buildActivity(VaildMobileNoActivity.class).setup().get();
        type(root(vaild), R.id.et_mobileno, "13800000004");
        click(vaild, R.id.btn_send_vaildcode);
        waitForToast("验证码发送成功，请注意查收！");
        // Same trick as in aWrongCodeShowsTheServersMessage: a code sure to differ from the
        // recorded one must be refused before the real one is accepted.
        type(root(vaild), R.id.et_checkcode, "000000".equals(server.lastSmsCode("13800000004")) ? "000001" : "000000");
        click(vaild, R.id.btn_next);
        waitForToast("验证码错误！");
        type(root(vaild), R.id.et_checkcode, server.lastSmsCode("13800000004"));
        click(vaild, R.id.btn_next);
        Intent next = waitForStarted();
        assertEquals(SetNewPwdActivity.class.getName(), className(next));
        SetNewPwdActivity setNew = Robolectric.buildActivity(SetNewPwdActivity.class, next).setup().get();
        type(root(setNew), R.id.et_new_pwd, "654321");
        type(root(setNew), R.id.et_re_pwd, "654321");
        click(setNew, R.id.btn_submit);
        waitForToast("密码修改成功！");
        // SetNewPwdActivity finishes with result code 1; feeding that result back into the
        // validation screen through receiveResult makes it finish too, so both screens close
        // together.
        assertEquals(1, shadowOf(setNew).getResultCode());
        shadowOf(vaild).receiveResult(next, 1, null);
        assertTrue(vaild.isFinishing());
        // A direct UserController login with the new password proves the server stored it, not
        // just that the screens reported success.
        assertTrue(new com.selmevia.xinhuoweiyingjia.controller.UserController()
                .login("13800000004", "654321", "").isSuccess());
    }

    @Test
    public void forgotPasswordSubmitResetsDirectlyAndOpensLogin() {
        // Submit on the validation screen checks the code and sets the new password in one step,
        // then opens RegisterActivity with the mobile extra so its login frame is prefilled.
        VaildMobileNoActivity vaild = Robolectric.buildActivity(VaildMobileNoActivity.class).setup().get();
        type(root(vaild), R.id.et_mobileno, "13800000005");
        click(vaild, R.id.btn_send_vaildcode);
        waitForToast("验证码发送成功，请注意查收！");
        type(root(vaild), R.id.et_checkcode, server.lastSmsCode("13800000005"));
        type(root(vaild), R.id.et_new_pwd, "abcdef");
        type(root(vaild), R.id.et_re_pwd, "abcdef");
        click(vaild, R.id.btn_submit);
        Intent next = waitForStarted();
        assertEquals(RegisterActivity.class.getName(), className(next));
        assertEquals("13800000005", next.getStringExtra("mobile"));
        assertTrue(vaild.isFinishing());
    }

    @Test
    public void forgotPasswordWithTheServerUnreachableShowsTheErrorAndOpensNothing() throws Exception {
        // All four fields hold valid values so every local check passes and each of the three
        // buttons reaches the network, where the refused connection must show up as a toast with
        // the exception text.
        pointAtAClosedPort();
        VaildMobileNoActivity vaild = Robolectric.buildActivity(VaildMobileNoActivity.class).setup().get();
        type(root(vaild), R.id.et_mobileno, "13800000005");
        type(root(vaild), R.id.et_checkcode, "123456");
        type(root(vaild), R.id.et_new_pwd, "abcdef");
        type(root(vaild), R.id.et_re_pwd, "abcdef");
        for (int button : new int[] { R.id.btn_send_vaildcode, R.id.btn_next, R.id.btn_submit }) {
            // Reset for each button so the assertion sees only the toast caused by that button.
            ShadowToast.reset();
            click(vaild, button);
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Connection refused"));
        }
        assertNull(shadowOf(vaild).getNextStartedActivity());
        assertFalse(vaild.isFinishing());
    }

    /**
     * Builds the intent a WeChat callback carries: response type, error code and authorization
     * code under the WXAPIFactory extra keys.
     */
    private static Intent weChatAnswer(int type, int errCode, String code) {
        return new Intent().putExtra(WXAPIFactory.EXTRA_TYPE, type).putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode)
                .putExtra(WXAPIFactory.EXTRA_CODE, code);
    }

    @Test
    public void weChatAuthorizationLogsInAndBindsTheStoredAccount() {
        // A phone login for member 1 is stored first; the WeChat login then opens member 1's home,
        // and the server records the WeChat user on the first fixture member.
        UIConstant.setUserInfo("13800000001", "123456",
                new com.google.gson.Gson().fromJson("{\"memberId\":\"1\"}", com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo.class));
        // SendAuth.TYPE with error code 0 is a successful authorization, which shows the waiting
        // toast before the login request.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(SendAuth.TYPE, 0, "wxuser1")).setup();
        assertEquals("请稍候，授权登录中...", ShadowToast.getTextOfLatestToast());
        assertHome(waitForStarted(), "1");
        assertEquals("wxuser1", server.data.members.get(0).wxUser);
    }

    @Test
    public void aFailedWeChatLoginShowsTheMessageAndTheLoginChoice() throws Exception {
        pointAtAClosedPort();
        // With the server unreachable the authorization login fails, and the callback sends the
        // user back to LoginSelectActivity with no login stored.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(SendAuth.TYPE, 0, "wxuser2")).setup();
        assertEquals(LoginSelectActivity.class.getName(), className(waitForStarted()));
        assertFalse(UIConstant.isUserLogin());
    }

    @Test
    public void aWeChatShareResponseIsConfirmed() {
        // With this response type and error code 0 the callback screen shows the share
        // confirmation and finishes.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(2, 0, null)).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void theVisitorHomeRegisterDialogRegistersThenItsSuccessDialogLogsIn() {
        // With no stored login the home opens the RegisterDialog at once; its decor view serves as
        // root for the shared helpers.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RegisterDialog);
        View root = dialog.getWindow().getDecorView();
        String code = requestCode(root, "13900000005");
        fillRegistration(root, code.equals("000000") ? "000001" : "000000", "abcdef", "abcdef");
        root.findViewById(R.id.btn_register).performClick();
        // A wrong code only raises the server's message; the dialog must stay open so the user can
        // retry.
        waitForToast("验证码错误");
        assertTrue(dialog.isShowing());
        fillRegistration(root, code, "abcdef", "abcdef");
        root.findViewById(R.id.btn_register).performClick();
        // On success the register dialog and the home's progress dialog are dismissed and a
        // RegisterSuccessDialog is shown; its button logs the new member in and finishes
        // MainActivity.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof RegisterSuccessDialog);
        assertFalse(dialog.isShowing());
        assertFalse(main.progressDialog.isShowing());
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.btn_register).performClick();
        assertHome(waitForStarted(), "9");
        assertTrue(main.isFinishing());
    }

    @Test
    public void theVisitorHomeLoginDialogsLogInAndOpenTheHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        // layout_login switches the register dialog to its login form, whose fields use the login
        // ids.
        root.findViewById(R.id.layout_login).performClick();
        type(root, R.id.input_phone_login, "13800000002");
        type(root, R.id.input_password_one_login, "123456");
        root.findViewById(R.id.btn_login).performClick();
        assertHome(waitForStarted(), "2");
        assertFalse(dialog.isShowing());
        assertFalse(main.progressDialog.isShowing());
        assertTrue(main.isFinishing());

        // Logging out makes the next MainActivity a visitor again; the standalone LoginDialog uses
        // input_phone and input_password_one, not the login-frame ids.
        UIConstant.logout();
        MainActivity caller = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginDialog login = new LoginDialog(caller);
        type(login.getWindow().getDecorView(), R.id.input_phone, "13800000003");
        type(login.getWindow().getDecorView(), R.id.input_password_one, "000000");
        login.findViewById(R.id.btn_login).performClick();
        // A wrong password keeps the dialog showing, and only the correct one closes it and opens
        // member 3's home.
        waitForToast("手机号或密码错误");
        assertTrue(login.isShowing());
        type(login.getWindow().getDecorView(), R.id.input_password_one, "123456");
        login.findViewById(R.id.btn_login).performClick();
        assertHome(waitForStarted(), "3");
        assertFalse(login.isShowing());
    }
}
