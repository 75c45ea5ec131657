package com.zenlezo.lzb;

import static org.junit.Assert.*;

import android.app.Activity;
import android.os.*;
import android.widget.*;

import com.always.library.Http.OkHttpUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.zenlezo.lzb.activitys.*;
import com.zenlezo.lzb.bean.All_bean;
import com.zenlezo.lzb.bean.Login_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.MyGenericsCallback;
import com.zenlezo.lzb.utils.SharedUtils;
import com.zenlezo.lzb.utils.TheUtils;
import com.zenlezo.lzb.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

/** Phone login, WeChat login, logout, and the signature rule under every request. */
public class LoginTest extends AppTest {

    /** Outside URLs the app tried to open. None is let through: no test reaches WeChat's host. */
    static final List<URI> outside = new CopyOnWriteArrayList<>();

    /**
     * JUnit calls `before` ahead of each test method and `after` once it ends, even when it fails.
     */
    static class OutsideHostsBlocked extends ExternalResource {
        private ProxySelector saved;

        @Override
        protected void before() {
            // Cleared first so requests recorded by an earlier test cannot satisfy this test's
            // `wechatAnswers` waits.
            outside.clear();
            // Kept so `after` can put the JVM-wide selector back; without it, every later test
            // class in the same JVM would stay blocked.
            saved = ProxySelector.getDefault();
            ProxySelector.setDefault(new ProxySelector() {
                @Override
                public List<Proxy> select(URI uri) {
                    if ("127.0.0.1".equals(uri.getHost())) {
                        return Collections.singletonList(Proxy.NO_PROXY);
                    }
                    outside.add(uri);
                    // The URI is recorded before the throw, so tests can still inspect the path
                    // and query of a request that never left the machine.
                    throw new IllegalArgumentException("blocked in tests: " + uri.getHost());
                }

                @Override
                public void connectFailed(URI uri, SocketAddress sa, IOException e) {
                }
            });
        }

        @Override
        protected void after() {
            ProxySelector.setDefault(saved);
            LoginActivity.loginActivity = null; // as on a device, where the finished login screen is destroyed
        }
    }

    @Rule
    public final OutsideHostsBlocked outsideHosts = new OutsideHostsBlocked();

    /** Waits until the app asked WeChat's host for this path, then hands the screen WeChat's answer. */
    static void wechatAnswers(String path, Handler handler, String json) {
        // The match is on the exact path only, and the query is ignored. Waiting for the app's own
        // request first keeps the order a device would see: request sent, then answer delivered.
        idleUntil(() -> outside.stream().anyMatch(u -> u.getPath().equals(path)));
        // The message is queued on the handler's looper, so the screen handles it only when that
        // looper next runs.
        Message msg = handler.obtainMessage(1);
        Bundle data = new Bundle();
        data.putString("result", json);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /** WeChat calls back WXEntryActivity: the user authorised, here is the code. */
    static void wechatAuthorises(String code) {
        // `setup()` takes the activity through create, start and resume before the response is
        // delivered.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        entry.onResp(resp);
        // The entry screen must close itself once it has passed the code on.
        assertTrue(entry.isFinishing());
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Login_bean.DataBean.UserInfoBean cachedUser() {
        return (Login_bean.DataBean.UserInfoBean) SharedUtils.getBean(RuntimeEnvironment.getApplication(),
                Constant.SHARE_OBJECT_KEY, Constant.SHARE_FILE_NAME);
    }

    static String newPhone() {
        // `nextInt(899999999)` gives 0..899999998, so the suffix is always nine digits
        // (100000000..999999998) and the phone has eleven, e.g. "13" + "123456789". The random
        // part makes a collision with users from earlier runs unlikely.
        return "13" + (100000000 + new Random().nextInt(899999999));
    }

    @Test
    public void phoneLogin_codeCountdownWrongCodeThenLogsIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_phone_login).performClick();
        Sms_LoginActivity sms = Robolectric.buildActivity(Sms_LoginActivity.class, nextStarted()).setup().get();
        // With the number field empty, the tap is refused on the spot with a toast.
        sms.findViewById(R.id.tv_verify).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Lets the main-thread work from the refused tap run before the next step.
        ShadowLooper.idleMainLooper();

        ((EditText) sms.findViewById(R.id.edit_number)).setText("123"); // refused; the button still sends later
        sms.findViewById(R.id.tv_verify).performClick();
        // Waits for the server's reply to the too-short number, so it cannot be confused with the
        // next request's reply.
        idleUntilAnswered();
        String phone = newPhone();
        ((EditText) sms.findViewById(R.id.edit_number)).setText(phone);
        sms.findViewById(R.id.tv_verify).performClick();
        // The countdown label appears only after a successful send. One simulated second later it
        // reads 59, and after 60 more seconds it has run out and offers a resend.
        idleUntil(() -> text(sms, R.id.tv_verify).endsWith("秒后重新发送"));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒后重新发送", text(sms, R.id.tv_verify));
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        assertEquals("重新获取", text(sms, R.id.tv_verify));

        // The real code the stub server generated for this phone.
        String code = server.lastSmsCode(phone);
        ((EditText) sms.findViewById(R.id.edit_code)).setText(code.equals("123456") ? "654321" : "123456");
        sms.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code must leave no token stored.
        assertEquals("", SharedUtils.getString("token"));
        ShadowLooper.idleMainLooper();

        ((EditText) sms.findViewById(R.id.edit_code)).setText(code);
        sms.findViewById(R.id.tv_submit).performClick();
        idleUntil(sms::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The earlier login screen must be closed as well, not just the SMS screen.
        assertTrue(login.isFinishing());
        String token = SharedUtils.getString("token");
        // The stored token must belong, on the server, to the phone that logged in, and the
        // locally cached user must match.
        assertEquals(phone, server.user(token).getString("phone"));
        assertEquals(phone, cachedUser().getPhone());
    }

    @Test
    public void wechatLogin_notInstalledToast_thenWeChatAnswerLogsInByOpenid() {
        // Starts from a known user, then blanks the token so the login screen opens logged out.
        loginNewUser();
        SharedUtils.put("token", "");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_wx_login).performClick();
        // The WeChat app is absent here, so the tap only shows the install toast; the rest of the
        // flow is driven by hand.
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());

        wechatAuthorises("CODE0"); // WeChat's answer can't be read (an error page): the screen stays
        // A reply that is not JSON.
        wechatAnswers("/sns/oauth2/access_token", login.handler, "<html>502 Bad Gateway</html>");
        ShadowLooper.idleMainLooper();
        assertFalse(login.isFinishing());
        // Cleared so that `outside.get(0)` and `get(1)` below are this attempt's token and
        // user-info requests.
        outside.clear();

        String openid = "wx_" + System.nanoTime();
        wechatAuthorises("CODE1");
        wechatAnswers("/sns/oauth2/access_token", login.handler, "{\"access_token\":\"AT1\",\"openid\":\"" + openid + "\"}");
        // The first outgoing request carries the code that WeChat handed to the entry screen.
        assertTrue(outside.get(0).getQuery().contains("code=CODE1"));
        // The user-info answer goes to the second handler, after the token request has been sent
        // with the access token from the first answer.
        wechatAnswers("/sns/userinfo", login.handler2,
                "{\"openid\":\"" + openid + "\",\"nickname\":\"微信小明\",\"headimgurl\":\"" + Constant.HOST + "/img/wx.png\"}");
        assertTrue(outside.get(1).getQuery().contains("access_token=AT1"));

        idleUntil(login::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        String token = SharedUtils.getString("token");
        // The server account created for this login is keyed by the openid and carries the WeChat
        // nickname.
        assertEquals(openid, server.user(token).getString("openid"));
        assertEquals("微信小明", server.user(token).getString("nickname"));
        assertNull(WXEntryActivity.resp); // else the profile, on resume, binds WeChat with this used code
    }

    @Test
    public void logout_clearsTokenAndUserAndOpensLogin() {
        String token = loginNewUser();
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The logout entry on the settings screen.
        setting.findViewById(R.id.tv_tuichu).performClick();
        idleUntil(setting::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("", SharedUtils.getString("token"));
        // The cached user object stays but its phone is blanked.
        assertEquals("", cachedUser().getPhone());
        // The server no longer knows the old token.
        assertNull(server.user(token));
    }

    @Test
    public void signature_requestWithAlteredFieldIsRefused() {
        // Two different phones: the signature is computed over `phone` but the request sends
        // `sent`.
        String phone = newPhone(), sent = newPhone();
        Map<String, Object> signed = new HashMap<>();
        signed.put("phone", phone);
        // The same timestamp is signed and sent, so the phone is the only field that differs.
        signed.put("timestamp", "1");
        // A one-element array, because a local captured by the callback must be effectively final.
        All_bean[] answer = new All_bean[1];
        OkHttpUtils.post().url(Constant.other_sms).addHeader("signature", TheUtils.getSignatureStr(signed))
                .addParams("phone", sent).addParams("timestamp", "1").build()
                .execute(new MyGenericsCallback<All_bean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(All_bean response, int id) {
                        answer[0] = response;
                    }
                });
        idleUntil(() -> answer[0] != null);
        // The server refuses the mismatch with code 400 before any SMS is made.
        assertEquals(400, answer[0].getCode());
        assertEquals("签名错误", answer[0].getMsg());
        assertNull(server.lastSmsCode(sent));
    }
}
