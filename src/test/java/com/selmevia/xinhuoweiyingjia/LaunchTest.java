/*
 * Checks the startup screen's decisions: whether a higher server version offers an update, and
 * where each dialog answer and each login state lead. It also covers what happens when the server
 * is down, and how the share record for an installed package is fetched and stored in the app's
 * content provider. Each launch builds IndexActivity with Robolectric, then waitFor or
 * waitForStarted runs the main looper until the asynchronous result appears. The last test
 * bypasses the activity and drives the provider directly through the ContentResolver on its list
 * and single-row URIs.
 */
package com.selmevia.xinhuoweiyingjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.content.DialogInterface;

import com.selmevia.xinhuoweiyingjia.Util.MCryptUtils;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.IndexActivity;
import com.selmevia.xinhuoweiyingjia.activity.LoginSelectActivity;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.db.ContentProviderShare;
import com.selmevia.xinhuoweiyingjia.model.BaseResponseInfo;
import com.selmevia.xinhuoweiyingjia.model.ShareInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends ServerTestBase {
    /**
     * Every check of stored rows reads through this resolver; the list URI is taken from the
     * provider class itself, so test and provider use the same string.
     */
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private final Uri shares = Uri.parse(ContentProviderShare.shareUri);

    private IndexActivity launch() {
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /**
     * Registers a package with only its name set in Robolectric's package manager, so the app's
     * check of installed packages finds it.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * Each row's shareappid is followed by ';', so "" means no rows and "x;" means exactly one row
     * holding x; one assertEquals then checks both the count and the content.
     */
    private String storedShareAppIds() {
        StringBuilder ids = new StringBuilder();
        try (Cursor c = resolver.query(shares, null, null, null, null)) {
            while (c.moveToNext()) {
                ids.append(c.getString(c.getColumnIndex("shareappid"))).append(';');
            }
        }
        return ids.toString();
    }

    private static AlertDialog updateDialog() {
        // The dialog appears only after the version answer arrives, so the looper runs until the
        // newest dialog exists and is showing before its buttons are used.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aHigherServerVersionOffersTheUpdateAndEveryAnswerGoesOn() {
        // The test relies on a server version code of 2 being above the app's own, which is what
        // brings up the update dialog.
        server.data.versioncode = 2;
        IndexActivity index = launch();
        updateDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The browser, started last, opens over the next screen, so coming back lands there.
        Intent update = waitForStarted();
        // The positive answer opens the apk under the server base with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals(server.getBase() + "app.apk", update.getDataString());
        assertEquals(LoginSelectActivity.class.getName(), className(waitForStarted()));
        assertTrue(index.isFinishing());
        index = launch();
        // The negative button here, and back pressed at the next launch, must lead to the same
        // login choice and finish the launcher, so no answer leaves the user on the startup
        // screen.
        updateDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(LoginSelectActivity.class.getName(), className(waitForStarted()));
        assertTrue(index.isFinishing());
        index = launch();
        updateDialog().onBackPressed();
        assertEquals(LoginSelectActivity.class.getName(), className(waitForStarted()));
        assertTrue(index.isFinishing());
    }

    @Test
    public void anEqualVersionGoesToLoginChoiceWhenLoggedOut() {
        IndexActivity index = launch();
        assertEquals(LoginSelectActivity.class.getName(), className(waitForStarted()));
        assertTrue(index.isFinishing());
    }

    @Test
    public void anEqualVersionGoesToTheWebHomeWhenLoggedIn() {
        // Gson fills only memberId; UIConstant.login stores it with the phone and password from
        // which the expected home URL is built below.
        BaseResponseInfo info = new com.google.gson.Gson().fromJson("{\"memberId\":\"1\"}", BaseResponseInfo.class);
        UIConstant.login("13800000001", "123456", info);
        launch();
        Intent next = waitForStarted();
        assertEquals(WebActivity.class.getName(), className(next));
        // The expected URL comes from the same getURLHome call with "13800000001", "123456" and
        // "1", so the check covers which stored values the app passes, not the URL format.
        assertEquals(SelmeviaHttpParam.getURLHome("13800000001", "123456", "1"), next.getStringExtra("KEY_URL"));
    }

    @Test
    public void anUnreachableServerGoesOnToLoginChoice() throws Exception {
        // With no listener on the port the version request fails, and startup must still move on
        // to the login choice rather than stall.
        pointAtAClosedPort();
        launch();
        assertEquals(LoginSelectActivity.class.getName(), className(waitForStarted()));
    }

    @Test
    public void theFirstInstalledSharePackageIsStoredWithItsShareInfo() {
        install("com.example.share.second");
        launch();
        // The share info arrives in the background; waiting for it to be non-null keeps the
        // package check below from running before it is set.
        waitFor(() -> UIConstant.getShareInfo() != null);
        assertEquals("com.example.share.second",
                MCryptUtils.getInstance(MCryptUtils.DEFAULT_KEY).decode(UIConstant.getSharepackage()));
        assertEquals("wxshare0002", UIConstant.getShareInfo().getShareappid());
        assertTrue(UIConstant.isFirstShare());
        assertEquals("wxshare0002;", storedShareAppIds());

        // A second launch fetches the share info again and keeps one row.
        server.data.shareInfos.get("com.example.share.second").put("shareappid", "wxshare0003");
        // The server's answer for this package changed just before this launch, so waiting for
        // "wxshare0003" proves a fresh fetch, and the single row shows the old row was replaced
        // rather than kept.
        launch();
        waitFor(() -> "wxshare0003".equals(UIConstant.getShareInfo().getShareappid()));
        assertEquals("wxshare0003;", storedShareAppIds());
    }

    @Test
    public void noInstalledSharePackageStoresNothing() {
        launch();
        // Waiting for the next screen makes sure startup has finished its work, so the empty
        // checks below are not passing only because nothing has run yet.
        waitForStarted();
        assertEquals("", UIConstant.getSharepackage());
        assertNull(UIConstant.getShareInfo());
        assertEquals("", storedShareAppIds());
    }

    @Test
    public void aStoredShareInfoOfAnotherPackageIsReplacedByTheInstalledOne() {
        // A saved record for a package that is not installed, marked as first share, must give way
        // to the installed package's info, leaving only its row.
        ShareInfo other = new com.google.gson.Gson().fromJson(
                "{\"success\":true,\"sharepkg\":\"com.example.other\",\"shareappid\":\"wxother\"}", ShareInfo.class);
        UIConstant.setShareInfo(other);
        UIConstant.setFirstShare();
        install("com.example.share.first");
        launch();
        waitFor(() -> "wxshare0001".equals(UIConstant.getShareInfo().getShareappid()));
        assertEquals("wxshare0001;", storedShareAppIds());
    }

    @Test
    public void theShareProviderServesItsTwoUris() {
        ContentValues values = new ContentValues();
        values.put("shareappid", "a");
        Uri row = resolver.insert(shares, values);
        values.put("shareappid", "b");
        // After two inserts only "b;" remains, so an insert replaces the existing row instead of
        // adding one.
        row = resolver.insert(shares, values);
        assertEquals("b;", storedShareAppIds());
        // The list URI reports the dir type, while a URI ending in a row id reports the item type.
        assertEquals("vnd.android.cursor.dir/share", resolver.getType(shares));
        assertEquals("vnd.android.cursor.item/share", resolver.getType(row));
        values.put("shareappid", "c");
        assertEquals(1, resolver.update(row, values, null, null));
        try (Cursor c = resolver.query(row, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // Column 1 is read by index, so the updated shareappid is expected as the row's second
            // column.
            assertEquals("c", c.getString(1));
        }
        // Deleting an id with no row returns 0 without throwing; deleting the real row returns 1
        // and leaves the list empty.
        assertEquals(0, resolver.delete(Uri.withAppendedPath(shares, "999"), null, null));
        assertEquals(1, resolver.delete(row, null, null));
        assertEquals("", storedShareAppIds());
        try {
            // A path the provider does not match must throw IllegalArgumentException with the path
            // in its message; reaching the next line means the URI was accepted, which fails the
            // test.
            resolver.query(Uri.parse("content://com.selmevia.xinhuoweiyingjia.db/other"), null, null, null, null);
            throw new AssertionError("unknown uri accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().contains("other"));
        }
    }
}
