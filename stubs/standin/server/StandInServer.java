/*
 * Stand-in for the app's server, which can't be had: a JDK HttpServer on loopback that answers every
 * URL that SelmeviaHttpParam builds, with the data in memory, seeded from seed.json. SMS codes are
 * printed instead of sent. Run alone: StandInServer <port> [seed file].
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selmevia.xinhuoweiyingjia.Util.MCryptUtils;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

public class StandInServer {
    public static final String DEFAULT_SEED = "stubs/standin/server/seed.json";

    /** One account. referrer is the memberId of the member who invited it. */
    public static class Member {
        public String memberId, mobile, password, name, referrer, inviteDate, wxUser;
    }

    /** What seed.json holds. */
    public static class Seed {
        public int versioncode, disciplePageSize, winnerDiscipleAmout;
        public String message, sharepkg;
        public List<String> sharepkgs = new ArrayList<String>();
        public Map<String, Map<String, String>> shareInfos = new HashMap<String, Map<String, String>>();
        public List<String> wxKeys = new ArrayList<String>();
        public Map<String, List<Map<String, String>>> notices = new HashMap<String, List<Map<String, String>>>();
        public Map<String, String> reference = new HashMap<String, String>();
        public List<Member> members = new ArrayList<Member>();
    }

    public final Seed data;
    /** Feedback received, per memberId. */
    public final Map<String, List<String>> advice = new HashMap<String, List<String>>();
    /** Article ids shared, per memberId. */
    public final Map<String, List<String>> sharedArticles = new HashMap<String, List<String>>();
    private final Map<String, String> registerCodes = new HashMap<String, String>();
    private final Map<String, String> retrieveCodes = new HashMap<String, String>();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer server;
    private final String base;

    public StandInServer(int port, String seedFile) throws IOException {
        data = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(seedFile)), StandardCharsets.UTF_8), Seed.class);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The address the app is to be pointed at, ending in '/'. */
    public String getBase() {
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = new StandInServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : DEFAULT_SEED);
        System.out.println("stand-in server at " + s.getBase());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        System.out.println(exchange.getRequestMethod() + " /" + path);
        int status = 200;
        String type = "application/json;charset=UTF-8";
        byte[] bytes;
        if (path.startsWith("page/")) {
            type = "text/html;charset=UTF-8";
            bytes = ("<html><body><h1>" + path.substring(5) + "</h1><p>member " + q.get("memberId")
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (path.startsWith("img/")) {
            type = "image/png";
            bytes = picture();
        } else {
            JsonObject answer;
            synchronized (this) {
                answer = answer(path, q);
            }
            if (answer == null) {
                status = 404;
                answer = result(false, 404, "no such interface: " + path);
            }
            bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** A 16 by 16 orange square, for the share pictures. */
    private static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) {
            for (int y = 0; y < 16; y++) {
                image.setRGB(x, y, 0xF57C00);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<String, String>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    private JsonObject answer(String path, Map<String, String> q) {
        Member member = byId(q.get("memberId"));
        switch (path) {
            case "version.do": {
                List<String> encoded = new ArrayList<String>();
                for (String pkg : data.sharepkgs) {
                    encoded.add(encode(pkg));
                }
                JsonObject o = result(true, 0, data.message);
                o.addProperty("versioncode", data.versioncode);
                o.addProperty("address", base + "app.apk");
                o.addProperty("sharepkg", data.sharepkg);
                o.addProperty("sharepkgall", String.join(",", encoded));
                return o;
            }
            case "shareInfo.do": {
                String pkg = decode(q.get("sharepkg"));
                Map<String, String> info = data.shareInfos.get(pkg);
                if (info == null) {
                    return result(false, 1, "没有可分享的应用");
                }
                JsonObject o = result(true, 0, "");
                o.addProperty("sharepkg", pkg);
                for (Map.Entry<String, String> e : info.entrySet()) {
                    o.addProperty(e.getKey(), e.getValue());
                }
                return o;
            }
            case "verifyMobile.do":
                if (byMobile(q.get("mobile")) != null) {
                    return result(false, 1, "该手机号已注册");
                }
                sendSms(registerCodes, q.get("mobile"));
                return result(true, 0, "验证码已发送");
            case "register.do": {
                String mobile = q.get("mobile");
                if (byMobile(mobile) != null) {
                    return result(false, 1, "该手机号已注册");
                }
                if (!checkCode(registerCodes, mobile, q.get("checkCode"), true)) {
                    return result(false, 2, "验证码错误");
                }
                Member m = new Member();
                m.memberId = String.valueOf(data.members.size() + 1);
                m.mobile = mobile;
                m.name = mobile;
                m.password = q.get("password");
                data.members.add(m);
                return loggedIn(m, "注册成功");
            }
            case "login.do": {
                Member m = byMobile(q.get("mobile"));
                if (m == null || !m.password.equals(q.get("password"))) {
                    return result(false, 1, "手机号或密码错误");
                }
                return loggedIn(m, "登录成功");
            }
            case "disciples.do": {
                if (member == null) {
                    return result(false, 1, "请先登录");
                }
                List<Member> pupils = new ArrayList<Member>();
                for (Member m : data.members) {
                    if (member.memberId.equals(m.referrer)) {
                        pupils.add(m);
                    }
                }
                int size = data.disciplePageSize;
                int from = Math.min(pupils.size(), Integer.parseInt(q.get("pageIndex")) * size);
                JsonArray page = new JsonArray();
                for (Member m : pupils.subList(from, Math.min(pupils.size(), from + size))) {
                    JsonObject d = new JsonObject();
                    d.addProperty("id", m.memberId);
                    d.addProperty("name", m.name);
                    d.addProperty("inviteDate", m.inviteDate);
                    page.add(d);
                }
                JsonObject o = result(true, 0, "");
                o.addProperty("total", pupils.size());
                o.addProperty("winnerDiscipleAmout", data.winnerDiscipleAmout);
                o.add("disciples", page);
                return o;
            }
            case "advice.do":
                if (member == null) {
                    return result(false, 1, "请先登录");
                }
                String content = q.get("content");
                if (content == null || content.trim().isEmpty()) {
                    return result(false, 2, "问题内容不能为空");
                }
                advice.computeIfAbsent(member.memberId, k -> new ArrayList<String>()).add(content);
                return result(true, 0, "感谢您的反馈");
            case "retrievePwdCode.do":
                if (byMobile(q.get("mobile")) == null) {
                    return result(false, 1, "该手机号未注册");
                }
                sendSms(retrieveCodes, q.get("mobile"));
                return result(true, 0, "验证码已发送");
            case "verifyRetrieveCode.do": {
                JsonObject o = new JsonObject();
                o.addProperty("pass", String.valueOf(checkCode(retrieveCodes, q.get("mobile"), q.get("checkCode"), false)));
                return o;
            }
            case "retrievePwd.do": {
                Member m = byMobile(q.get("mobile"));
                if (m == null || !checkCode(retrieveCodes, m.mobile, q.get("checkCode"), true)) {
                    return result(false, 1, "验证码错误");
                }
                m.password = q.get("password");
                return result(true, 0, "密码修改成功");
            }
            case "shareArticle.do":
                if (member == null) {
                    return result(false, 1, "请先登录");
                }
                sharedArticles.computeIfAbsent(member.memberId, k -> new ArrayList<String>()).add(q.get("articleId"));
                return result(true, 0, "分享成功");
            case "currentWxKey.do": {
                JsonObject o = new JsonObject();
                o.add("appIdList", new Gson().toJsonTree(data.wxKeys));
                return o;
            }
            case "winnerConfig.do": {
                List<Map<String, String>> notices = data.notices.get(q.get("account"));
                if (notices == null) {
                    return result(false, 1, "公众号不存在");
                }
                List<Map<String, String>> shown = new ArrayList<Map<String, String>>();
                for (Map<String, String> n : notices) {
                    Map<String, String> notice = new LinkedHashMap<String, String>(n);
                    notice.put("link", n.get("link").isEmpty() ? "" : base + n.get("link"));
                    shown.add(notice);
                }
                JsonObject config = new JsonObject();
                config.addProperty("noticeLst", new Gson().toJson(shown));
                JsonObject o = result(true, 0, "");
                o.add("winnerConfig", config);
                return o;
            }
            case "wxLogin.do":
                return wxLogin(q.get("code"), q.get("username"), q.get("password"));
            case "shareReference.do": {
                if (member == null) {
                    return result(false, 1, "请先登录");
                }
                JsonObject o = result(true, 0, "");
                o.addProperty("imgUrl", base + data.reference.get("imgUrl"));
                o.addProperty("shareWord", data.reference.get("shareWord"));
                o.addProperty("shareUrl", base + "page/article?linkId=" + member.memberId + "&articleId="
                        + data.reference.get("articleId"));
                return o;
            }
            default:
                return null;
        }
    }

    /**
     * The code stands for the WeChat user. A username and password that match a member bind that
     * user to the member, moving it from any other; otherwise the bound member is used, or a new one
     * is made for the user.
     */
    private JsonObject wxLogin(String code, String username, String password) {
        if (code == null || code.isEmpty()) {
            return result(false, 1, "微信授权失败");
        }
        Member m = byMobile(username);
        if (m == null || !m.password.equals(password)) {
            m = null;
            for (Member bound : data.members) {
                if (code.equals(bound.wxUser)) {
                    m = bound;
                }
            }
        }
        if (m == null) {
            m = new Member();
            m.memberId = String.valueOf(data.members.size() + 1);
            m.mobile = "wx_" + code;
            m.name = m.mobile;
            m.password = Long.toHexString(random.nextLong());
            data.members.add(m);
        }
        for (Member other : data.members) {
            if (code.equals(other.wxUser)) {
                other.wxUser = null;
            }
        }
        m.wxUser = code;
        JsonObject o = loggedIn(m, "登录成功");
        o.addProperty("userid", m.mobile);
        o.addProperty("password", m.password);
        return o;
    }

    private JsonObject loggedIn(Member m, String message) {
        JsonObject o = result(true, 0, message);
        o.addProperty("memberId", m.memberId);
        return o;
    }

    private static JsonObject result(boolean success, int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private void sendSms(Map<String, String> codes, String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
    }

    /** The last code sent to mobile, or null; what the SMS would have said. */
    public synchronized String lastSmsCode(String mobile) {
        return registerCodes.containsKey(mobile) ? registerCodes.get(mobile) : retrieveCodes.get(mobile);
    }

    private static boolean checkCode(Map<String, String> codes, String mobile, String code, boolean use) {
        boolean ok = code != null && code.equals(codes.get(mobile));
        if (ok && use) {
            codes.remove(mobile);
        }
        return ok;
    }

    private Member byMobile(String mobile) {
        for (Member m : data.members) {
            if (m.mobile.equals(mobile)) {
                return m;
            }
        }
        return null;
    }

    private Member byId(String memberId) {
        for (Member m : data.members) {
            if (m.memberId.equals(memberId)) {
                return m;
            }
        }
        return null;
    }

    private static Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(MCryptUtils.DEFAULT_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }

    /** Share package names go out AES-encrypted and Base64-encoded, as the app decodes them. */
    private static String encode(String pkg) {
        try {
            return Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(pkg.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The app asks for share info with the encoded name it stored; a plain name is taken as is. */
    private static String decode(String pkg) {
        try {
            return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(pkg)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return pkg;
        }
    }
}
