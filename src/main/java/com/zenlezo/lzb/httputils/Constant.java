/*
 * Collects the server addresses and shared values used across the app. Every endpoint string is
 * HOST plus "/api/" plus the endpoint name, or HOST plus a news path, all fixed once when the
 * class loads. qiniuConfig builds an upload configuration aimed at HOST, and the static fields at
 * the end are mutable state shared by every reader in the process.
 */
package com.zenlezo.lzb.httputils;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.zenlezo.lzb.bean.LotteryView_bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Server addresses and shared values. Every address is built on HOST, read from the system
 * property "lzb.host"; its default is this machine.
 */
public class Constant {
    /**
     * Read once at class load; setting the "lzb.host" property afterwards leaves every address
     * already built from it unchanged. HOST needs no trailing slash, since "/api/" and the other
     * paths are appended as they are.
     */
    public static final String HOST = System.getProperty("lzb.host", "http://127.0.0.1:8080");
    /**
     * Private prefix used only by the endpoint constants below, so callers take the full
     * addresses.
     */
    private static final String API = HOST + "/api/";

    /**
     * Each endpoint is API plus its name; user, for example, becomes HOST + "/api/user".
     */
    public static final String other_sms = API + "other_sms";
    public static final String login_sms = API + "login_sms";
    public static final String logout = API + "logout";
    public static final String user = API + "user";
    public static final String user_edit = API + "user_edit";
    public static final String bind_phone = API + "bind_phone";
    public static final String bind_wechat = API + "bind_wechat";
    public static final String versions = API + "versions";
    public static final String energy = API + "energy";
    public static final String energy_list = API + "energy_list";
    public static final String energy_draw = API + "energy_draw";
    public static final String energy_exchange = API + "energy_exchange";
    public static final String energy_shop = API + "energy_shop";
    public static final String exchange_goods = API + "exchange_goods";
    public static final String exchange_lottery = API + "exchange_lottery";
    public static final String earnings = API + "earnings";
    public static final String feedback = API + "feedback";
    public static final String fitness_create = API + "fitness_create";
    public static final String other_fitness = API + "other_fitness";
    public static final String other_news = API + "other_news";
    public static final String other_step = API + "other_step";
    public static final String goods_add = API + "goods_add";
    public static final String lucky = API + "lucky";
    public static final String lucky_goods = API + "lucky_goods";
    public static final String lucky_order = API + "lucky_order";
    public static final String lucky_prize = API + "lucky_prize";
    public static final String qiniu_token = API + "qiniu_token";
    public static final String task = API + "task";
    public static final String task_inviter = API + "task_inviter";
    public static final String task_share = API + "task_share";
    public static final String task_sign = API + "task_sign";
    public static final String login_wechat = API + "login_wechat";
    public static final String lucky_address = API + "lucky_address";
    public static final String lucky_draw = API + "lucky_draw";
    //新闻频道与新闻列表
    public static final String change = HOST + "/news/channel";
    /**
     * Built on HOST like the channel address above, not on API.
     */
    public static final String news_get = HOST + "/news/get";

    /**
     * HTTP status Unauthorized, kept as an int to compare with answer codes.
     */
    public static final int CODE_401 = 401;
    public static final String SHARE_FILE_NAME = "lzb_user";
    public static final String SHARE_OBJECT_KEY = "user_info";
    /**
     * Ends in "code=", so a code string is appended directly after it.
     */
    public static final String SHARE_URL = HOST + "/share?code=";
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /**
     * Ends in a slash, so a name appended to it needs none of its own.
     */
    public static final String QN_IMG_URL = HOST + "/qiniu/";

    /** 七牛上传配置: 上传域名为HOST的host:port(http), 不收集也不上报七牛的日志 */
    public static Configuration qiniuConfig() {
        // The chained assignment sets both static switches to false; being global, they affect
        // every Qiniu upload in the process, not only the Configuration returned.
        Config.isRecord = Config.isUpload = false;
        return new Configuration.Builder().zone(new FixedZone(new String[]{HOST.substring(HOST.indexOf("://") + 3)})).build();
    }

    //抽奖九宫格数据, 由MainActivity填充
    public static List<LotteryView_bean> bitmapList = new ArrayList<>();
    /**
     * These static ints are shared by every class and read 0 until some code assigns them.
     */
    public static int scrollDistance;
    public static int startScreenLocation;
    public static int floatProgressBtnLoadingTime;
}
