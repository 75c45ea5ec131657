/*
 * Tests under Robolectric that pictures picked in the picture selector reach the test server's
 * upload store and are referenced by reward posts and by the user's avatar. photo writes an 8x8
 * PNG into the app's external files folder and returns its bytes. pick drives the screen's bottom
 * dialog and the PictureSelectorActivity, then hands the picker's result back to the screen.
 * stored compares a URL's served bytes with what the server kept. withPictures and assertPosted
 * wrap filling and checking the post screen.
 */
package com.zenlezo.lzb;

import static com.zenlezo.lzb.LotteryTest.api;
import static com.zenlezo.lzb.LotteryTest.order;
import static com.zenlezo.lzb.LotteryTest.userWithCards;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.request.Request;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.luck.picture.lib.PictureSelectorActivity;
import com.zenlezo.lzb.activitys.UploadingActivity;
import com.zenlezo.lzb.activitys.UserDataActivity;
import com.zenlezo.lzb.bean.Login_bean;
import com.zenlezo.lzb.bean.Lucky_order_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.SharedUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/** Images uploaded through the Qiniu SDK to the stub's upload service: reward photos and the avatar. */
public class UploadTest extends AppTest {

    @Before
    public void storageGranted() {
        // Both storage permissions are granted to the application before every test, so permission
        // checks by the screens and the picker pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A small one-colour PNG saved on the device where the picker looks; returns its bytes. */
    static byte[] photo(String name, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        // Visits all 64 pixels: i % 8 is the column and i / 8 the row, so i = 10 sets pixel (2,
        // 1).
        for (int i = 0; i < 64; i++) {
            img.setRGB(i % 8, i / 8, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        // The bytes written here are the same bytes returned, so later checks compare against
        // exactly what the picker reads from the file. The picker is later clicked by this file
        // name.
        Files.write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name).toPath(), out.toByteArray());
        return out.toByteArray();
    }

    /** "从相册选择" in the screen's bottom dialog, ticks the pictures in the picker, "完成", result back to the screen. */
    static void pick(Activity screen, String... names) {
        // The latest dialog must be the one the caller's click just opened; pick does not open it
        // itself.
        StartTest.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
        // This takes the pending start from the queue, so each pick must follow exactly one start
        // of the picker.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        // Built from the started intent, so the picker gets whatever options the screen put in it.
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, started.intent).setup().get();
        // Names are ticked in the given order, which assertPosted later expects the URLs to
        // follow.
        for (String name : names) {
            StartTest.clickText(picker.getWindow().getDecorView(), name);
        }
        StartTest.clickText(picker.getWindow().getDecorView(), "完成");
        // Robolectric does not pass results between activities by itself, so the picker's result
        // code and intent are fed to the screen's onActivityResult here.
        shadowOf(screen).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The file stored at Qiniu under the URL's key, checked to be served at that URL too. */
    static byte[] stored(String url) throws Exception {
        // Fails with the URL as its message when the URL does not start with the Qiniu image
        // prefix.
        assertEquals(url, url.startsWith(Constant.QN_IMG_URL), true);
        // The key is what follows the prefix: QN_IMG_URL followed by k gives key k.
        byte[] kept = server.uploadedFile(url.substring(Constant.QN_IMG_URL.length()));
        // Reads the URL over HTTP, so the bytes must be both kept under that key and served at
        // that URL.
        assertArrayEquals(kept, new URL(url).openStream().readAllBytes());
        return kept;
    }

    /** The text written and the pictures picked on the post screen, once its upload token has come. */
    static UploadingActivity withPictures(UploadingActivity screen, String comment, String... names) {
        idleUntilAnswered();
        ((EditText) screen.findViewById(R.id.et_desc)).setText(comment);
        RecyclerView grid = screen.findViewById(R.id.recyclerView);
        // Runs the main looper for 100 ms so the grid lays out its cells; while no picture is in
        // it, child 0 is the add cell.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        grid.getChildAt(0).findViewById(R.id.tv_grid_add).performClick();
        pick(screen, names);
        // Two names mean waiting for three children.
        idleUntil(() -> grid.getChildCount() == names.length + 1); // the pictures and the "+" cell
        return screen;
    }

    /** The uploaded post with this comment holds these pictures, in this order. */
    static void assertPosted(String token, String comment, byte[]... pictures) throws Exception {
        // Takes the first post whose comment matches. The tests put part of the token in each
        // comment so that other users' posts don't match; get() fails the test when none matches.
        JSONObject post = (JSONObject) api(token, "lucky_goods", "type", "2").getJSONObject("data").getJSONArray("list")
                .stream().filter(p -> comment.equals(((JSONObject) p).getString("comment"))).findFirst().get();
        // img holds the picture URLs joined by commas.
        String[] urls = post.getString("img").split(",");
        assertEquals(pictures.length, urls.length);
        // The i-th picture must sit at the i-th URL, so the upload order is kept.
        for (int i = 0; i < urls.length; i++) assertArrayEquals(pictures[i], stored(urls[i]));
    }

    @Test
    public void rewardPost_needsTextAndImage_uploadsEachInOrderThenPosts() throws Exception {
        String token = userWithCards(1, 1, 1, 2, 2, 2);
        order(token, 1, "甲");
        order(token, 2, "甲");
        // The orders are read back through Lucky_order_bean and copied into an ArrayList, so
        // putExtra takes them as a Serializable of the bean type the screen reads.
        ArrayList<Lucky_order_bean.DataBean.ListBean> won = new ArrayList<>(JSON.parseObject(
                api(token, "lucky_order").toJSONString(), Lucky_order_bean.class).getData().getList());
        UploadingActivity screen = Robolectric.buildActivity(UploadingActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), UploadingActivity.class).putExtra("bean", won)).setup().get();
        MaterialSpinner spinner = screen.findViewById(R.id.spinner);
        // One spinner item for each order placed above, in the same order, with the first one
        // shown.
        assertEquals(List.of("跳绳", "运动水杯"), spinner.getItems());
        assertEquals("跳绳", spinner.getText().toString());

        // Tapped with neither text nor pictures, the text check answers first.
        screen.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        String comment = "奖品收到了" + token.substring(0, 6);
        ((EditText) screen.findViewById(R.id.et_desc)).setText(comment);
        // With text but no pictures, the picture check answers.
        screen.findViewById(R.id.tv_fabu).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

        byte[] red = photo("red.png", 0xff0000), green = photo("green.png", 0x00ff00);
        withPictures(screen, comment, "red.png", "green.png"); // uploaded within the same second
        screen.findViewById(R.id.tv_fabu).performClick();
        // Success finishes the screen, and this waits for that before reading the toast.
        idleUntil(screen::isFinishing);
        assertEquals("发布成功,正在审核中", ShadowToast.getTextOfLatestToast());

        assertPosted(token, comment, red, green);
    }

    @Test
    public void rewardPost_previewOpensTheTappedPicture_failuresStopAndSaySo_aNewTapPostsAllAgain() throws Exception {
        String token = userWithCards(1, 1, 1);
        order(token, 1, "乙");
        Intent won = new Intent(RuntimeEnvironment.getApplication(), UploadingActivity.class).putExtra("bean", new ArrayList<>(
                JSON.parseObject(api(token, "lucky_order").toJSONString(), Lucky_order_bean.class).getData().getList()));
        byte[] blue = photo("blue.png", 0x0000ff), white = photo("white.png", 0xffffff);

        breakApi("qiniu_token", 400); // no upload token: each try fails
        // The text here does not match the later comment, so this failed try can never satisfy
        // assertPosted.
        UploadingActivity screen = withPictures(Robolectric.buildActivity(UploadingActivity.class, won).setup().get(),
                "不会发出", "blue.png", "white.png");
        ((RecyclerView) screen.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_grid_image).performClick();
        // Tapping the first picture starts the preview at position 0; the default of -1 fails the
        // check if the extra is missing.
        assertEquals(0, shadowOf(screen).getNextStartedActivity().getIntExtra("picture_position", -1));
        screen.findViewById(R.id.tv_fabu).performClick();
        idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the progress dialog is closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        server.breakApi("qiniu_token", 0);
        breakApi("goods_add", 400); // uploaded but refused: the next tap uploads and posts the two again
        String comment = "再发一次" + token.substring(0, 6);
        screen = withPictures(Robolectric.buildActivity(UploadingActivity.class, won).setup().get(), comment,
                "blue.png", "white.png");
        screen.findViewById(R.id.tv_fabu).performClick();
        // A refused post closes the dialog but leaves the screen open, so the same screen is
        // tapped again.
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        server.breakApi("goods_add", 0);
        screen.findViewById(R.id.tv_fabu).performClick();
        idleUntil(screen::isFinishing);
        // Exactly two URLs are expected, so the second tap replaced the first upload rather than
        // adding to it.
        assertPosted(token, comment, blue, white);
    }

    @Test
    public void avatar_pickedImageUploadedShownAndSaved() throws Exception {
        String token = loginNewUser();
        UserDataActivity screen = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        idleUntilAnswered(); // the upload token has come, as it has by the time a user picks a picture
        ImageView head = screen.findViewById(R.id.iv_head);
        // Glide keeps the loaded model in a private field of SingleRequest, read by reflection to
        // learn which URL the avatar view is showing.
        Field model = Class.forName("com.bumptech.glide.request.SingleRequest").getDeclaredField("model");
        model.setAccessible(true);
        for (int rgb : new int[]{0x0000ff, 0xffff00}) {      // changed twice: each time the new image alone
            // The file name uses rgb in decimal: 0x0000ff gives me255.png and 0xffff00 gives
            // me16776960.png.
            byte[] picture = photo("me" + rgb + ".png", rgb);
            // The old avatar is kept so the wait below ends only once the server holds a new one.
            String before = server.user(token).getString("avatar");
            // Opens the bottom dialog that pick then uses.
            screen.findViewById(R.id.ll_user).performClick();
            pick(screen, "me" + rgb + ".png");
            idleUntil(() -> !server.user(token).getString("avatar").equals(before));
            String url = server.user(token).getString("avatar");
            assertArrayEquals(picture, stored(url));
            // The user bean saved in shared preferences must also carry the new URL.
            idleUntil(() -> url.equals(((Login_bean.DataBean.UserInfoBean) SharedUtils.getBean(screen,
                    Constant.SHARE_OBJECT_KEY, Constant.SHARE_FILE_NAME)).getAvatar()));
            idleUntil(() -> {
                // Glide keeps its Request as the view's tag.
                Request shown = (Request) head.getTag();
                try {
                    return url.equals(model.get(shown)) && shown.isComplete();
                } catch (IllegalAccessException e) {
                    // The lambda cannot throw a checked exception, so it is rethrown as an
                    // AssertionError.
                    throw new AssertionError(e);
                }
            });
        }

        breakApi("qiniu_token", 400); // no upload token: the upload stops and says so
        UserDataActivity again = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        again.findViewById(R.id.ll_user).performClick();
        // me255.png is the blue file written in the loop's first pass.
        pick(again, "me255.png");
        idleUntil(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed avatar upload also closes its progress dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
