/*
 * Every public method goes through url(), which appends name=value pairs and encodes only the
 * values. The page methods add the stored memberId through UIConstant, so
 * UIConstant.initProperties must have run first. For example, getURLLogin with mobile "1 2",
 * password "p&q" and a null imei gives server + "login.do?mobile=1+2&password=p%26q&imei=".
 */
package com.selmevia.xinhuoweiyingjia.network;

import com.selmevia.xinhuoweiyingjia.Util.UIConstant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 所有接口和页面的网址。服务器地址取系统属性 selmevia.server（默认本机8080端口），参数都经过 URL 编码，
 * 页面网址带上已保存的 memberId。
 */
public class SelmeviaHttpParam {
    /**
     * Read again on each url() call, so setting this property at runtime changes every URL built
     * afterwards.
     */
    public static final String KEY_SERVER = "selmevia.server";
    /**
     * Ends in a slash, so paths are appended without a leading one.
     */
    private static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /**
     * namesAndValues alternates name and value and must have an even length, since each value is
     * read at i + 1; with no pairs, no '?' is added.
     */
    private static String url(String path, String... namesAndValues) {
        StringBuilder sb = new StringBuilder(System.getProperty(KEY_SERVER, DEFAULT_SERVER)).append(path);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            // Names go in as they are; only values are encoded.
            sb.append(i == 0 ? '?' : '&').append(namesAndValues[i]).append('=')
                    .append(encode(namesAndValues[i + 1]));
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // A null value becomes "name=" rather than the text null.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch only satisfies the checked
            // exception.
            throw new Error(e);
        }
    }

    /**
     * memberId is read at call time; when logged out it is empty, giving "page/name?memberId=".
     */
    private static String page(String name) {
        return url("page/" + name, "memberId", UIConstant.getMemberId());
    }

    public static String getURLVersion() {
        return url("version.do");
    }

    public static String getURLShareInfo(String sharePkg) {
        return url("shareInfo.do", "sharepkg", sharePkg);
    }

    public static String getURLVerifyMobile(String mobile) {
        return url("verifyMobile.do", "mobile", mobile);
    }

    public static String getURLRegister(String mobile, String checkCode, String passwd, String imei) {
        return url("register.do", "mobile", mobile, "checkCode", checkCode, "password", passwd, "imei", imei);
    }

    public static String getURLLogin(String mobile, String passwd, String imei) {
        return url("login.do", "mobile", mobile, "password", passwd, "imei", imei);
    }

    public static String getWinnerDisciples(String memberId, int pageIndex) {
        return url("disciples.do", "memberId", memberId, "pageIndex", String.valueOf(pageIndex));
    }

    public static String getURLAdvice(String memberId, String question) {
        return url("advice.do", "memberId", memberId, "content", question);
    }

    public static String getChangePwdVerifyCodeUrl(String mobile) {
        return url("retrievePwdCode.do", "mobile", mobile);
    }

    public static String getVerifySmsCheckcodeUrl(String mobile, String checkCode) {
        return url("verifyRetrieveCode.do", "mobile", mobile, "checkCode", checkCode);
    }

    public static String getWinnerRetrievePasswordUrl(String mobile, String checkCode, String passwd) {
        return url("retrievePwd.do", "mobile", mobile, "checkCode", checkCode, "password", passwd);
    }

    public static String getShareWinnerArticleUrl(String memberId, String articleId) {
        return url("shareArticle.do", "memberId", memberId, "articleId", articleId);
    }

    public static String getcurrentWXkeyUrl() {
        return url("currentWxKey.do");
    }

    public static String getURLWinnerConfig(String account) {
        return url("winnerConfig.do", "account", account);
    }

    public static String getUrlWxLogin(String code, String username, String passwd) {
        return url("wxLogin.do", "code", code, "username", username, "password", passwd);
    }

    public static String getUrlShareReference(String memberId) {
        return url("shareReference.do", "memberId", memberId);
    }

    /**
     * Unlike page(), it takes memberId from the caller along with the credentials; WebActivity
     * passes the stored account.
     */
    public static String getURLHome(String username, String passwd, String memberId) {
        return url("page/home", "username", username, "password", passwd, "memberId", memberId);
    }

    public static String getUrlSetting() {
        return page("setting");
    }

    public static String getURLSchool() {
        return page("school");
    }

    public static String getUrlRank() {
        return page("rank");
    }

    public static String getURLPupils() {
        return page("pupils");
    }

    public static String getURLExchange() {
        return page("exchange");
    }

    public static String getURLDetails() {
        return page("details");
    }

    public static String getBusinessCard() {
        return page("businessCard");
    }
}
