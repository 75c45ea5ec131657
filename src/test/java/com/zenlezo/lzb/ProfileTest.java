package com.zenlezo.lzb;

import static com.zenlezo.lzb.LoginTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenlezo.lzb.activitys.*;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.wxapi.WXEntryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 14: the profile screen — cached user, nickname edit, phone and WeChat binding. */
public class ProfileTest extends AppTest {

    @Rule
    public final OutsideHostsBlocked outsideHosts = new OutsideHostsBlocked();

    private static UserDataActivity profile(String phone, String openid) {
        return Robolectric.buildActivity(UserDataActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                UserDataActivity.class).putExtra("phone", phone).putExtra("openid", openid)).setup().get();
    }

    @Test
    public void profile_showsCachedUser_bindRowsByState() {
        loginNewUser();
        UserDataActivity bound = profile(cachedUser().getPhone(), "wx_any");
        assertEquals(cachedUser().getInvitation_code(), text(bound, R.id.tv_invitation_code));
        assertEquals("已绑定", text(bound, R.id.tv_phone));
        assertEquals("已绑定", text(bound, R.id.tv_bindwx));
        bound.findViewById(R.id.ll_phone).performClick();
        assertNull(nextStarted());

        UserDataActivity unbound = profile("", "");
        assertEquals("去绑定", text(unbound, R.id.tv_phone));
        unbound.findViewById(R.id.ll_phone).performClick();
        Intent bind = nextStarted();
        assertEquals(BindphoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("2", bind.getStringExtra("flg"));
        assertEquals("去绑定", text(unbound, R.id.tv_bindwx));
        unbound.findViewById(R.id.ll_wx).performClick();
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nickname_emptyRefused_rejectedKeepsCache_savedShowsOnProfileAndCache() {
        String token = loginNewUser();
        UserDataActivity profile = profile("", "");
        profile.findViewById(R.id.ll_update).performClick();
        Intent edit = nextStarted();
        CompileActivity compile = Robolectric.buildActivity(CompileActivity.class, edit).setup().get();
        EditText input = compile.findViewById(R.id.edit_input);
        compile.findViewById(R.id.tv_right).performClick();
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());

        input.setText("   "); // passes the screen's check; the server refuses a blank name
        compile.findViewById(R.id.tv_right).performClick();
        long end = System.currentTimeMillis() + 1500;
        idleUntil(() -> System.currentTimeMillis() > end);
        assertFalse(compile.isFinishing());
        assertEquals("", cachedUser().getNickname());

        input.setText("小王");
        compile.findViewById(R.id.tv_right).performClick();
        idleUntil(compile::isFinishing);
        assertEquals("小王", server.user(token).getString("nickname"));
        assertEquals("小王", cachedUser().getNickname());
        shadowOf(profile).receiveResult(edit, 0, null);
        assertEquals("小王", text(profile, R.id.tv_nickname));
    }

    /** Back from WeChat authorised, the profile asks WeChat's host for the token and user; their answers are handed in. */
    private static void bindWithWeChat(String code, String openid) {
        outside.clear();
        wechatAuthorises(code);
        UserDataActivity profile = profile("", "");
        wechatAnswers("/sns/oauth2/access_token", profile.handler, "{\"access_token\":\"AT\",\"openid\":\"" + openid + "\"}");
        assertTrue(outside.get(0).getQuery().contains("code=" + code));
        wechatAnswers("/sns/userinfo", profile.handler2,
                "{\"openid\":\"" + openid + "\",\"nickname\":\"微信昵称\",\"headimgurl\":\"" + Constant.HOST + "/img/wx.png\"}");
    }

    @Test
    public void wechatBind_answeredPostsBindWechat_200Binds_400ShowsServerMessage() {
        String openid = "wx_" + System.nanoTime();
        String token = loginNewUser();
        bindWithWeChat("C1", openid);
        idleUntil(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(WXEntryActivity.resp);
        assertEquals(openid, server.user(token).getString("openid"));
        assertEquals("微信昵称", server.user(token).getString("nickname"));

        String other = loginNewUser();
        bindWithWeChat("C2", openid);
        idleUntil(() -> "该微信已被其他账号绑定".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(WXEntryActivity.resp);
        assertEquals("", server.user(other).getString("openid"));
        WXEntryActivity.resp = null;
    }
}
