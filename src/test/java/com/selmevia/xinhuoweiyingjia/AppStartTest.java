/*
 * Checks app-wide startup pieces under Robolectric: every activity declared in the manifest can be
 * built with its layout, CheckUtil's phone and code rules, the login and first-use flags kept by
 * UIConstant, and MCryptUtils decoding of the share package list fetched from the test server. The
 * UIConstant tests assume each test starts with no stored login and with the first-login flag
 * still set.
 */
package com.selmevia.xinhuoweiyingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.view.ViewGroup;

import com.selmevia.xinhuoweiyingjia.Util.CheckUtil;
import com.selmevia.xinhuoweiyingjia.Util.MCryptUtils;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.controller.VersionController;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends ServerTestBase {

    @Test
    public void everyActivityOfTheManifestOpensWithItsLayout() throws Exception {
        // The activity list comes from the package manager, so the test follows the manifest; the
        // fixed count of 11 makes adding or removing an activity fail here until the number is
        // changed.
        ActivityInfo[] activities = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        assertEquals(11, activities.length);
        for (ActivityInfo info : activities) {
            // Class.forName with asSubclass throws, failing the test, if a manifest entry names an
            // absent class or one that is not an Activity.
            Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class)).setup().get();
            ViewGroup content = activity.findViewById(android.R.id.content);
            // WeChat's callback screen has no layout of its own.
            assertEquals(info.name, info.name.endsWith("WXEntryActivity") ? 0 : 1, content.getChildCount());
        }
    }

    @Test
    public void phoneAndCheckCodeRules() {
        // A phone must be 11 digits starting with 1: ten digits, a leading 2 or a letter all fail.
        // A check code is exactly six digits with a leading zero allowed, and isStringEmpty treats
        // null and whitespace-only text as empty.
        assertTrue(CheckUtil.isValidPhone("13800000001"));
        assertFalse(CheckUtil.isValidPhone("1380000000"));
        assertFalse(CheckUtil.isValidPhone("23800000001"));
        assertFalse(CheckUtil.isValidPhone("1380000000a"));
        assertTrue(CheckUtil.isValidCheckCode("012345"));
        assertFalse(CheckUtil.isValidCheckCode("12345"));
        assertFalse(CheckUtil.isValidCheckCode("12345a"));
        assertTrue(CheckUtil.isStringEmpty(" "));
        assertTrue(CheckUtil.isStringEmpty(null));
    }

    @Test
    public void storedLoginAlwaysHoldsThreeEntries() {
        assertFalse(UIConstant.isUserLogin());
        // Even with no login getUserInfo returns three empty strings rather than null or a shorter
        // array, so callers can read indexes 0 to 2 unchecked.
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(UIConstant.getUserInfo()));
        BaseResponseInfo info = new com.google.gson.Gson().fromJson("{\"memberId\":\"7\"}", BaseResponseInfo.class);
        UIConstant.login("13800000007", "123456", info);
        assertTrue(UIConstant.isUserLogin());
        // The stored triple is phone, password, then the memberId taken from the response, the
        // same order assertHome in AccountTest relies on.
        assertEquals(Arrays.asList("13800000007", "123456", "7"), Arrays.asList(UIConstant.getUserInfo()));
        UIConstant.logout();
        assertFalse(UIConstant.isUserLogin());
        assertEquals(3, UIConstant.getUserInfo().length);
    }

    @Test
    public void firstLoginAndFirstShareFlags() {
        // The two flags start opposite: first login pending and first share not yet recorded; each
        // setter flips its own flag.
        assertTrue(UIConstant.isFirstLogin());
        assertFalse(UIConstant.isFirstShare());
        UIConstant.setFirstLogin();
        UIConstant.setFirstShare();
        assertFalse(UIConstant.isFirstLogin());
        assertTrue(UIConstant.isFirstShare());
    }

    @Test
    public void sharePackageNamesDecodeWithTheDefaultKey() {
        // The version info carries the share package names encoded and joined by commas, and both
        // entries decode with the default key.
        String[] encoded = new VersionController().getVersionInfo().getSharepkgall().split(",");
        MCryptUtils crypt = MCryptUtils.getInstance(MCryptUtils.DEFAULT_KEY);
        assertEquals("com.example.share.first", crypt.decode(encoded[0]));
        assertEquals("com.example.share.second", crypt.decode(encoded[1]));
        // A wrong key or text that was never encoded decodes to an empty string rather than
        // throwing.
        assertEquals("", MCryptUtils.getInstance("another key 1234").decode(encoded[0]));
        assertEquals("", crypt.decode("not encoded"));
    }
}
