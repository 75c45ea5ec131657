/*
 * Robolectric tests that drive the invite-friends and invitation-code screens against the stub
 * server, checking screen texts, toasts and each user's energy as the server reports it. The first
 * test opens Invite_friendsActivity from the task list and copies the code. It then pauses the
 * invite screen, feeds WXEntryActivity hand-built share answers and resumes the screen, checking
 * that only a successful share is rewarded, and only once. The second test enters an empty code,
 * an unknown code and a valid one, then a second valid code after acceptance, and checks that only
 * the first code counts. wechatShareAnswer, energy and confirm are the shared helpers.
 */
package com.zenlezo.lzb;

import static com.zenlezo.lzb.TasksTest.taskButton;
import static com.zenlezo.lzb.TasksTest.tasksTab;
import static com.zenlezo.lzb.TasksTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zenlezo.lzb.activitys.InviteCodeActivity;
import com.zenlezo.lzb.activitys.Invite_friendsActivity;
import com.zenlezo.lzb.activitys.MainActivity;
import com.zenlezo.lzb.wxapi.WXEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Invite friends (code, copy, WeChat share) and the invitation code. */
public class InviteTest extends AppTest {

    /** The intent WeChat opens WXEntryActivity with to answer a share (as its SDK checks it). */
    static Intent wechatShareAnswer(int errCode) {
        // A share response is serialised into extras the way the SDK reads it back. In these
        // tests, errCode 0 is a completed share and -2 a cancel.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp";
        // The extras beyond the response form the message envelope the SDK checks before accepting
        // the intent. The checksum is computed from the same content, version and package, so that
        // check passes.
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 0)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 0, "com.tencent.mm"))
                .putExtra("_wxapi_command_type", 2); // ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX
    }

    static int energy(String token) {
        // The balance is read from the server's record of the user, not from the app's screen.
        return server.user(token).getIntValue("energy");
    }

    @Test
    public void inviteFriends_copiesTheCodeAndReportsOnlyASuccessfulShareOnce() {
        // resp is static and survives between tests, so it is cleared before later checks rely on
        // it.
        WXEntryActivity.resp = null;
        String token = loginNewUser();
        MainActivity main = tasksTab();
        // The fourth button in the task list (index 3) opens the invite screen.
        tap(taskButton(main, 3));
        ActivityController<Invite_friendsActivity> invite =
                Robolectric.buildActivity(Invite_friendsActivity.class, nextStarted()).setup();
        Invite_friendsActivity a = invite.get();
        String code = server.user(token).getString("invitation_code");
        assertTrue(texts(a).containsAll(List.of("邀请好友", "我的邀请码", code)));
        a.findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.ll_wx_share).performClick();
        assertNull(nextStarted()); // WeChat is not installed here: the SDK sends nothing

        // The invite screen is paused while WXEntryActivity handles the answer and resumed
        // afterwards, as when the user returns from WeChat.
        invite.pause(); // the user cancels in WeChat
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, wechatShareAnswer(-2)).setup().get().isFinishing());
        invite.resume();
        ShadowLooper.idleMainLooper();
        // A cancelled share leaves the balance at 10.
        assertEquals(10, energy(token));

        invite.pause(); // shared
        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, wechatShareAnswer(0)).setup().get();
        assertTrue(wx.isFinishing());
        // WXEntryActivity keeps the response in its static field, where the invite screen reads it
        // on resume.
        assertEquals(0, WXEntryActivity.resp.errCode);
        assertTrue(ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").stream()
                .noneMatch(log -> log.msg.startsWith("handleIntent fail"))); // onResp did not throw
        invite.resume();
        // The resumed screen clearing resp shows it took the answer, and the report then raises
        // the balance from 10 to 60.
        idleUntil(() -> WXEntryActivity.resp == null);
        assertEquals(60, energy(token));
        // The task list marks that task as done once the report has gone through.
        idleUntil(() -> "已完成".contentEquals(taskButton(main, 3).getText()));
        // With resp already null, a further resume must report nothing.
        invite.pause().resume(); // nothing left to report
        assertNull(WXEntryActivity.resp);
    }

    static void confirm(InviteCodeActivity a, String code) {
        ((TextView) a.findViewById(R.id.et_code)).setText(code);
        // Toasts are reset first, so the wait below ends on this click's toast rather than an
        // earlier one.
        ShadowToast.reset();
        a.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void inviteCode_checksAndIsFilledOnlyOnce() {
        // Two other users with their own codes: one is used, and the other is tried after a code
        // has already been filled.
        String friend = server.login(TasksTest.newPhone("16")), other = server.login(TasksTest.newPhone("18"));
        String token = loginNewUser();
        MainActivity main = tasksTab();
        // The fifth button in the task list (index 4) opens the invitation-code screen.
        tap(taskButton(main, 4));
        Intent intent = nextStarted();
        InviteCodeActivity a = Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();

        confirm(a, "");
        assertEquals("请输入邀请码", ShadowToast.getTextOfLatestToast());
        confirm(a, "I0I0I0"); // no code holds I or 0
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast());
        confirm(a, server.user(friend).getString("invitation_code"));
        assertEquals("填写邀请码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // After acceptance, the server has credited both the new user and the friend.
        assertEquals(210, energy(token));
        assertEquals(500, energy(friend));
        // Delivers the result the tab is waiting for, which makes it reload its tasks.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null); // back on the tab: it reloads
        idleUntil(() -> "已完成".contentEquals(taskButton(main, 4).getText()));

        // Reusing the same intent opens the screen again, as if the user came back to it.
        InviteCodeActivity again = Robolectric.buildActivity(InviteCodeActivity.class, intent).setup().get();
        confirm(again, server.user(other).getString("invitation_code"));
        assertEquals("邀请码不存在", ShadowToast.getTextOfLatestToast()); // the app's text for any refusal
        assertFalse(again.isFinishing());
        // The balances are unchanged, so the second code was refused by the server and not only on
        // screen.
        assertEquals(210, energy(token));
        assertEquals(0, energy(other));
    }
}
