/*
 * Splash screen that checks for a newer app version before routing the user on. onCreate starts
 * VersionTask with a VersionHandler. When the handler receives message 1, it compares the
 * installed versionCode with the server's and either offers an update through updateApk or goes to
 * autoLogin. autoLogin sends users without a saved login to LoginSelectActivity and logged-in
 * users to WebActivity at their home URL.
 */
package com.selmevia.xinhuoweiyingjia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.selmevia.xinhuoweiyingjia.R;
import com.selmevia.xinhuoweiyingjia.Util.UIConstant;
import com.selmevia.xinhuoweiyingjia.activity.asyncTask.VersionTask;
import com.selmevia.xinhuoweiyingjia.activity.webclient.WebActivity;
import com.selmevia.xinhuoweiyingjia.model.VersionInfo;
import com.selmevia.xinhuoweiyingjia.network.SelmeviaHttpParam;

public class IndexActivity extends BaseActivity {

    String apkUrl = "";

    boolean islogin = false;

    // 初始化
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index);
        // The handler is built here on the main thread, so VersionTask's result is handled on the
        // UI thread, where the update dialog may be shown.
        VersionTask versionTask = new VersionTask(this, new VersionHandler());
        versionTask.execute();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Both branches finish the splash screen, so Back from the next screen does not return here.
     */
    private void autoLogin() {
        if (!UIConstant.isUserLogin()) {
            Intent intent = new Intent(this, LoginSelectActivity.class);
            startActivity(intent);
            finish();
        } else {// 已经登录，直接自动登录
            Intent intent = new Intent(this,
                    WebActivity.class);
            Bundle bundle = new Bundle();
            // The first three entries of the stored user info are passed in that order to
            // getURLHome, and the resulting URL is handed to WebActivity under KEY_URL.
            String[] userinfo = UIConstant.getUserInfo();
            String urlhome = SelmeviaHttpParam.getURLHome(userinfo[0], userinfo[1], userinfo[2]);
            bundle.putString("KEY_URL", urlhome);
            intent.putExtras(bundle);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Only what == 1 is acted on, and other message codes are ignored.
     */
    public class VersionHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (msg != null) {
                        final VersionInfo versionInfo = (VersionInfo) msg.obj;
                        // A missing result, or one not marked successful, skips the version
                        // comparison and goes straight to login.
                        if (versionInfo != null && versionInfo.isSuccess()) {
                            PackageManager pm = getPackageManager();
                            PackageInfo pinfo;
                            try {
                                // The installed versionCode is read from this app's own package
                                // info.
                                pinfo = pm.getPackageInfo(getPackageName(),
                                        PackageManager.GET_CONFIGURATIONS);
                                long versionOnClient = pinfo.versionCode;
                                if (versionOnClient <= 0
                                        || versionInfo.getVersioncode() <= 0) {
                                    return;
                                }
                                // An update is offered only when the server code is strictly
                                // greater, so equal codes count as current. For example, installed
                                // 12 and server 13 opens the dialog, while installed 13 and server
                                // 13 goes to autoLogin.
                                if (versionOnClient < versionInfo
                                        .getVersioncode()) {
                                    updateApk(versionInfo);
                                } else {
                                    autoLogin();
                                }
                            } catch (PackageManager.NameNotFoundException e) {

                                e.printStackTrace();
                            }
                        } else {
                            autoLogin();
                        }
                    } else {
                        autoLogin();
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onUserLeaveHint() {
    }

    /**
     * Every answer continues to autoLogin: Update first, so the browser opening the server address
     * with ACTION_VIEW comes over the next screen; Cancel and Back straight away.
     */
    public void updateApk(final VersionInfo versionInfo) {
        Dialog dialog = new AlertDialog.Builder(IndexActivity.this).setTitle("发现更新版本,是否需要更新？").setIcon(R.drawable.ic_launcher)// 设置图标
                .setMessage(versionInfo.getMessage()) // 设置提示信息
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        autoLogin();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(versionInfo.getAddress());
                        intent.setData(content_url);
                        startActivity(intent);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        autoLogin();
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        autoLogin();
                    }
                }).create();
        dialog.show();
    }
}
