/*
 * Stand-in for the app's own backend API (every Constant.<name> = HOST + "/api/<name>"):
 * users, tokens, SMS codes, steps and energy, sign-in, tasks, shop, lottery, cards, orders,
 * photo posts, body data and feedback, all kept in memory. Answers are computed from that
 * state and the request; their JSON shapes are the ones the app's beans read.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlezo.lzb.utils.TheUtils;

import java.security.SecureRandom;
import java.time.Clock;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Request rules: the form fields must be signed (header "signature" = TheUtils.getSignatureStr of
 * all fields) or the answer is 400 "签名错误"; every endpoint but other_sms, login_sms,
 * login_wechat and versions needs "Authorization: Bearer <api_token>" of a logged-in user, else
 * 401 "请先登录". Every answer is {"code","msg","data"}; failures are code 400 with a message.
 */
class Backend {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The 8 prizes of the 3×3 grid: name, cards needed for the prize, energy price of one card. */
    private static final String[] PRIZE_NAMES = {"运动水杯", "跳绳", "瑜伽垫", "蓝牙耳机", "运动手环", "双肩背包", "保温杯", "充电宝"};
    private static final int[] PRIZE_FULL = {3, 3, 4, 6, 6, 5, 4, 5};
    private static final int[] PRIZE_PRICE = {1000, 1000, 1500, 3000, 3000, 2000, 1500, 2000};
    /** Lottery-chance packages of the shop: {id, chances, energy}; 500 energy a chance. */
    private static final int[][] PACKAGES = {{1, 1, 500}, {2, 3, 1500}, {3, 5, 2500}, {4, 10, 5000}};

    /**
     * Tasks 1–11 in the order HomeFragment4 routes them: {title, describe, energy, daily?, bonus?}.
     * A task is finished once (or once a day when daily) by its action; tasks with a bonus then add
     * their energy. Task 7's energy is the news reward itself and task 11's is the sign-in reward.
     */
    private static final Object[][] TASKS = {
            {"邀请好友", "好友填写你的邀请码即可完成", 500, false, true},           // 1 task_inviter by a friend
            {"绑定手机号", "绑定手机号即可完成", 100, false, true},                 // 2 bind_phone
            {"分享给微信好友", "分享邀请链接到微信即可完成", 50, true, true},       // 3 task_share
            {"填写邀请码", "填写好友的邀请码即可完成", 200, false, true},           // 4 task_inviter
            {"能量兑换", "在能量商城兑换一次抽奖机会或道具", 20, true, true},       // 5 exchange_*
            {"每日登录", "每天打开App即可完成", 10, true, true},                     // 6 first request of the day
            {"阅读新闻", "阅读新闻30秒领取能量，每天最多1000", 50, true, false},    // 7 other_news
            {"领取步数能量", "在首页领取一次步数能量", 20, true, true},             // 8 energy_draw
            {"上传中奖图片", "上传一次中奖晒图", 100, false, true},                 // 9 goods_add
            {"完善身体数据", "填写一项身体数据", 50, false, true},                   // 10 fitness_create
            {"每日签到", "连续签到奖励翻倍", 0, true, false},                        // 11 task_sign
    };

    static class User {
        int id;
        String phone = "", nickname = "", avatar = "", openid = "", invitationCode;
        int energy, drawCount, goodsBought, lotteryBought;
        User inviter;
        LocalDate registered;
        final Map<LocalDate, Integer> steps = new TreeMap<>();
        final Map<LocalDate, Integer> issued = new HashMap<>();
        final List<JSONObject> ledger = new ArrayList<>();
        final List<JSONObject> exchanges = new ArrayList<>();
        final Map<Integer, Integer> cards = new TreeMap<>();
        final Map<Integer, LocalDate> tasks = new HashMap<>();
        final Map<String, String> fitness = new HashMap<>();
        LocalDate lastSign, lastActive, newsDay;
        int lastSignDay, newsToday;
    }

    static class Record {
        int id, energy;
        User user;
        LocalDate day;
        boolean claimed;
    }

    static class Order {
        int id, prize;
        User user;
        String name, phone, address;
        LocalDateTime created;
    }

    static class Draw {
        User user;
        int prize;
        LocalDateTime created;
    }

    static class Post {
        int id;
        User user;
        String img, comment;
        LocalDateTime created;
        int status;
    }

    Clock clock = Clock.systemDefaultZone();
    String appVersion = "1.0.0";
    final Map<String, String> smsCodes = new HashMap<>();
    final Map<String, User> tokens = new HashMap<>();
    final List<String> feedback = new ArrayList<>();
    private final List<User> users = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Order> orders = new ArrayList<>();
    private final List<Draw> draws = new ArrayList<>();
    private final List<Post> posts = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final Qiniu qiniu;
    /** "http://host:port" of the request being answered (this server), for the image URLs in answers. */
    String base;

    Backend(Qiniu qiniu) {
        this.qiniu = qiniu;
    }

    synchronized JSONObject handle(String name, Map<String, String> f, String signature, String auth, String base) {
        this.base = base;
        if (signature == null || !signature.equals(TheUtils.getSignatureStr(new HashMap<String, Object>(f)))) {
            return fail(400, "签名错误");
        }
        switch (name) {
            case "other_sms": return otherSms(f);
            case "login_sms": return loginSms(f);
            case "login_wechat": return loginWechat(f);
            case "versions": return ok(obj("version", appVersion, "url", base + "/download/lzb-" + appVersion + ".apk",
                    "content", "修复已知问题，优化使用体验"));
            default: break;
        }
        User u = auth != null && auth.startsWith("Bearer ") ? tokens.get(auth.substring(7)) : null;
        if (u == null) {
            return fail(401, "请先登录");
        }
        if (!today().equals(u.lastActive)) {
            u.lastActive = today();
            finishTask(u, 6);
        }
        switch (name) {
            case "logout": tokens.remove(auth.substring(7)); return ok(null);
            case "user": return ok(obj("user_info", userInfo(u)));
            case "user_edit": return userEdit(u, f);
            case "bind_phone": return bindPhone(u, f);
            case "bind_wechat": return bindWechat(u, f);
            case "energy": return energy(u, f);
            case "energy_list": return energyList(u);
            case "energy_draw": return energyDraw(u, f);
            case "earnings": return ok(obj("energy", u.energy, "list", newestFirst(u.ledger)));
            case "energy_shop": return energyShop(u);
            case "exchange_lottery": return exchangeLottery(u, f);
            case "exchange_goods": return exchangeGoods(u, f);
            case "energy_exchange": return ok(obj("goods", u.goodsBought, "lottery", u.lotteryBought, "list", newestFirst(u.exchanges)));
            case "feedback": return feedback(u, f);
            case "other_fitness": return otherFitness(u);
            case "fitness_create": return fitnessCreate(u, f);
            case "other_news": return otherNews(u);
            case "other_step": return otherStep(u);
            case "goods_add": return goodsAdd(u, f);
            case "lucky": return lucky(u);
            case "lucky_goods": return luckyGoods(u, f);
            case "lucky_order": return luckyOrder(u);
            case "lucky_prize": return luckyPrize(f);
            case "lucky_address": return luckyAddress(u, f);
            case "lucky_draw": return luckyDraw(u);
            case "qiniu_token": return ok(qiniu.token());
            case "task": return task(u);
            case "task_sign": return taskSign(u);
            case "task_share": finishTask(u, 3); return ok(null);
            case "task_inviter": return taskInviter(u, f);
            default: return fail(404, "接口不存在");
        }
    }

    // ---------------------------------------------------------------- users and logins

    /** The SMS gateway: a random 6-digit code, printed as if texted to the phone; used once. */
    private JSONObject otherSms(Map<String, String> f) {
        String phone = str(f, "phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(400, "手机号格式不正确");
        }
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        System.out.println("[短信] 发送至 " + phone + "：您的验证码是 " + code + "，请勿告诉他人。");
        return ok(null);
    }

    private boolean useCode(String phone, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(phone))) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    private JSONObject loginSms(Map<String, String> f) {
        String phone = str(f, "phone");
        if (!useCode(phone, str(f, "code"))) {
            return fail(400, "验证码错误");
        }
        User u = userByPhone(phone, true);
        return ok(obj("user_info", userInfo(u), "api_token", newToken(u)));
    }

    private JSONObject loginWechat(Map<String, String> f) {
        String openid = str(f, "openid");
        if (openid.isEmpty()) {
            return fail(400, "微信授权失败");
        }
        User u = null;
        for (User x : users) {
            if (openid.equals(x.openid)) {
                u = x;
            }
        }
        if (u == null) {
            u = newUser();
            u.openid = openid;
            u.nickname = str(f, "nickname");
            u.avatar = str(f, "headimgurl");
        }
        return ok(obj("user_info", userInfo(u), "api_token", newToken(u)));
    }

    User userByPhone(String phone, boolean create) {
        for (User x : users) {
            if (phone.equals(x.phone)) {
                return x;
            }
        }
        if (!create) {
            return null;
        }
        User u = newUser();
        u.phone = phone;
        return u;
    }

    private User newUser() {
        User u = new User();
        u.id = 10001 + users.size();
        u.registered = today();
        String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) {
                sb.append(letters.charAt(random.nextInt(letters.length())));
            }
            u.invitationCode = sb.toString();
        } while (userByCode(u.invitationCode) != null);
        users.add(u);
        return u;
    }

    private User userByCode(String code) {
        for (User x : users) {
            if (x.invitationCode.equals(code)) {
                return x;
            }
        }
        return null;
    }

    String newToken(User u) {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        tokens.put(sb.toString(), u);
        return sb.toString();
    }

    /** user_info as Login_bean / User_bean read it; one_task lists the finished one-off task ids. */
    JSONObject userInfo(User u) {
        StringBuilder oneTask = new StringBuilder();
        for (int id = 1; id <= TASKS.length; id++) {
            if (!(Boolean) TASKS[id - 1][3] && u.tasks.containsKey(id)) {
                oneTask.append(oneTask.length() > 0 ? "," : "").append(id);
            }
        }
        return obj("id", u.id, "phone", u.phone, "nickname", u.nickname, "avatar", avatar(u), "openid", u.openid,
                "invitation_code", u.invitationCode, "energy", u.energy, "draw_count", u.drawCount,
                "one_task", oneTask.toString());
    }

    private String avatar(User u) {
        return u.avatar.isEmpty() ? base + "/img/avatar.png" : u.avatar;
    }

    /** Nickname, else the masked phone, else "用户<id>". */
    private String displayName(User u) {
        return !u.nickname.isEmpty() ? u.nickname : !u.phone.isEmpty() ? mask(u.phone) : "用户" + u.id;
    }

    private static String mask(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    /** key "nickname" or "avatar" with a non-empty value. */
    private JSONObject userEdit(User u, Map<String, String> f) {
        String key = str(f, "key"), value = str(f, "value");
        if (!key.equals("nickname") && !key.equals("avatar")) {
            return fail(400, "参数错误");
        }
        if (value.trim().isEmpty()) {
            return fail(400, key.equals("nickname") ? "昵称不能为空" : "头像不能为空");
        }
        if (key.equals("nickname")) {
            u.nickname = value;
        } else {
            u.avatar = value;
        }
        return ok(obj("user_info", userInfo(u)));
    }

    private JSONObject bindPhone(User u, Map<String, String> f) {
        String phone = str(f, "phone");
        if (!phone.matches("1\\d{10}")) {
            return fail(400, "手机号格式不正确");
        }
        User other = userByPhone(phone, false);
        if (other != null && other != u) {
            return fail(400, "该手机号已被绑定");
        }
        if (!useCode(phone, str(f, "code"))) {
            return fail(400, "验证码错误");
        }
        u.phone = phone;
        finishTask(u, 2);
        return ok(null);
    }

    /** Binds the WeChat openid; the WeChat nickname/avatar fill the user's only where empty. */
    private JSONObject bindWechat(User u, Map<String, String> f) {
        String openid = str(f, "openid");
        if (openid.isEmpty()) {
            return fail(400, "微信授权失败");
        }
        for (User x : users) {
            if (x != u && openid.equals(x.openid)) {
                return fail(400, "该微信已被其他账号绑定");
            }
        }
        if (!u.openid.isEmpty()) {
            return fail(400, "已绑定过微信");
        }
        u.openid = openid;
        if (u.nickname.isEmpty()) {
            u.nickname = str(f, "nickname");
        }
        if (u.avatar.isEmpty()) {
            u.avatar = str(f, "avatar");
        }
        return ok(null);
    }

    // ---------------------------------------------------------------- steps and energy

    /**
     * today = today's step total, last/last_day = the latest earlier day with steps ("0" = none),
     * as HomeFragment1 uploads them. Steps only grow; every 10 steps earn 1 energy, and each
     * upload that earns more for a day adds one claimable record of the difference.
     */
    private JSONObject energy(User u, Map<String, String> f) {
        int today, last;
        try {
            today = Integer.parseInt(str(f, "today"));
            last = Integer.parseInt(str(f, "last").isEmpty() ? "0" : str(f, "last"));
        } catch (NumberFormatException e) {
            return fail(400, "步数格式错误");
        }
        addSteps(u, today(), today);
        String lastDay = str(f, "last_day");
        if (!lastDay.isEmpty() && !lastDay.equals("0")) {
            try {
                LocalDate d = LocalDate.parse(lastDay);
                if (d.isBefore(today())) {
                    addSteps(u, d, last);
                }
            } catch (RuntimeException e) {
                return fail(400, "日期格式错误");
            }
        }
        return ok(obj("today", u.steps.getOrDefault(today(), 0)));
    }

    private void addSteps(User u, LocalDate day, int steps) {
        if (steps <= u.steps.getOrDefault(day, 0)) {
            return;
        }
        u.steps.put(day, steps);
        int earned = steps / 10, got = u.issued.getOrDefault(day, 0);
        if (earned > got) {
            Record r = new Record();
            r.id = records.size() + 1;
            r.user = u;
            r.energy = earned - got;
            r.day = day;
            records.add(r);
            u.issued.put(day, earned);
        }
    }

    /** Unclaimed records, oldest first; day = the user's day number (registration day = 1). */
    private JSONObject energyList(User u) {
        JSONArray list = new JSONArray();
        for (Record r : records) {
            if (r.user == u && !r.claimed) {
                long day = Math.max(1, ChronoUnit.DAYS.between(u.registered, r.day) + 1);
                list.add(obj("id", r.id, "energy", r.energy, "day", day));
            }
        }
        return ok(obj("list", list));
    }

    /** Claims a record once; data = the user's energy afterwards. */
    private JSONObject energyDraw(User u, Map<String, String> f) {
        int id = num(f, "id");
        Record r = id >= 1 && id <= records.size() ? records.get(id - 1) : null;
        if (r == null || r.user != u) {
            return fail(400, "能量记录不存在");
        }
        if (r.claimed) {
            return fail(400, "该能量已领取");
        }
        r.claimed = true;
        addEnergy(u, r.energy, "步数兑换能量");
        finishTask(u, 8);
        return ok(u.energy);
    }

    private void addEnergy(User u, int change, String remark) {
        u.energy += change;
        u.ledger.add(obj("id", u.ledger.size() + 1, "remark", remark, "change", change, "created_at", now()));
    }

    /** Daily steps, newest first: {id, day yyyy-MM-dd, step, energy}. */
    private JSONObject otherStep(User u) {
        JSONArray list = new JSONArray();
        for (Map.Entry<LocalDate, Integer> e : u.steps.entrySet()) {
            list.add(0, obj("id", (int) e.getKey().toEpochDay(), "day", e.getKey().toString(),
                    "step", e.getValue(), "energy", e.getValue() / 10));
        }
        return ok(obj("list", list));
    }

    /** 50 energy a claim, at most 1000 a day. */
    private JSONObject otherNews(User u) {
        if (!today().equals(u.newsDay)) {
            u.newsDay = today();
            u.newsToday = 0;
        }
        if (u.newsToday + 50 > 1000) {
            return fail(400, "今日阅读奖励已达上限");
        }
        u.newsToday += 50;
        addEnergy(u, 50, "阅读新闻");
        finishTask(u, 7);
        return ok(50);
    }

    // ---------------------------------------------------------------- shop

    private JSONObject energyShop(User u) {
        JSONArray exchanges = new JSONArray();
        for (int[] p : PACKAGES) {
            exchanges.add(obj("id", p[0], "title", p[1] + "次", "describe", p[2] + "能量", "energy", p[2], "is_select", false));
        }
        JSONArray prizes = new JSONArray();
        for (int i = 0; i < PRIZE_NAMES.length; i++) {
            prizes.add(obj("id", i + 1, "name", PRIZE_NAMES[i] + "卡片", "img", prizeImg(i + 1),
                    "exchange_energy", PRIZE_PRICE[i],
                    "exchange_describe", PRIZE_PRICE[i] + "能量兑换1张，集齐" + PRIZE_FULL[i] + "张领取" + PRIZE_NAMES[i]));
        }
        return ok(obj("energy", u.energy, "exchanges", exchanges, "prizes", prizes));
    }

    private JSONObject exchangeLottery(User u, Map<String, String> f) {
        int id = num(f, "id");
        int[] p = null;
        for (int[] x : PACKAGES) {
            if (x[0] == id) {
                p = x;
            }
        }
        if (p == null) {
            return fail(400, "兑换项不存在");
        }
        if (u.energy < p[2]) {
            return fail(400, "能量不足");
        }
        String remark = "兑换" + p[1] + "次抽奖机会";
        addEnergy(u, -p[2], remark);
        u.drawCount += p[1];
        u.lotteryBought += p[1];
        u.exchanges.add(obj("remark", remark, "change", -p[2], "created_at", now()));
        finishTask(u, 5);
        return ok(obj("draw_count", u.drawCount, "energy", u.energy));
    }

    /** A prop = one card of a prize, bought with energy. */
    private JSONObject exchangeGoods(User u, Map<String, String> f) {
        int id = num(f, "id");
        if (id < 1 || id > PRIZE_NAMES.length) {
            return fail(400, "道具不存在");
        }
        if (u.energy < PRIZE_PRICE[id - 1]) {
            return fail(400, "能量不足");
        }
        String remark = "兑换" + PRIZE_NAMES[id - 1] + "卡片";
        addEnergy(u, -PRIZE_PRICE[id - 1], remark);
        u.cards.merge(id, 1, Integer::sum);
        u.goodsBought++;
        u.exchanges.add(obj("remark", remark, "change", -PRIZE_PRICE[id - 1], "created_at", now()));
        finishTask(u, 5);
        return ok(obj("card_count", u.cards.get(id), "energy", u.energy));
    }

    // ---------------------------------------------------------------- lottery, cards, orders, posts

    private String prizeImg(int id) {
        return base + "/img/prize" + id + ".png";
    }

    /** Grid prizes, the user's draw chances and energy, and the cards collected (is_get 1 = claimable). */
    private JSONObject lucky(User u) {
        JSONArray prizes = new JSONArray();
        for (int i = 0; i < PRIZE_NAMES.length; i++) {
            prizes.add(obj("id", i + 1, "name", PRIZE_NAMES[i], "img", prizeImg(i + 1), "full", PRIZE_FULL[i]));
        }
        JSONArray cards = new JSONArray();
        for (Map.Entry<Integer, Integer> e : u.cards.entrySet()) {
            int i = e.getKey() - 1, count = e.getValue();
            if (count > 0) {
                cards.add(obj("id", i + 1, "name", PRIZE_NAMES[i], "img", prizeImg(i + 1), "card_count", count,
                        "full", PRIZE_FULL[i], "gap", Math.max(0, PRIZE_FULL[i] - count),
                        "is_get", count >= PRIZE_FULL[i] ? 1 : 0));
            }
        }
        return ok(obj("prizes", prizes, "user_info", userInfo(u), "cards", cards));
    }

    /** Uses one draw chance, picks one of the 8 prizes at random and adds a card of it. */
    private JSONObject luckyDraw(User u) {
        if (u.drawCount <= 0) {
            return fail(400, "抽奖次数不足");
        }
        u.drawCount--;
        Draw d = new Draw();
        d.user = u;
        d.prize = 1 + random.nextInt(PRIZE_NAMES.length);
        d.created = LocalDateTime.now(clock);
        draws.add(d);
        u.cards.merge(d.prize, 1, Integer::sum);
        return ok(obj("id", d.prize, "title", PRIZE_NAMES[d.prize - 1]));
    }

    /** Claims a full card set of prize_id: takes the cards and creates the shipping order. */
    private JSONObject luckyAddress(User u, Map<String, String> f) {
        int id = num(f, "prize_id");
        if (id < 1 || id > PRIZE_NAMES.length) {
            return fail(400, "奖品不存在");
        }
        String name = str(f, "name").trim(), phone = str(f, "phone").trim(), address = str(f, "address").trim();
        if (name.isEmpty() || phone.isEmpty() || address.isEmpty()) {
            return fail(400, "请填写完整的收货信息");
        }
        int count = u.cards.getOrDefault(id, 0);
        if (count < PRIZE_FULL[id - 1]) {
            return fail(400, "卡片未集齐");
        }
        u.cards.put(id, count - PRIZE_FULL[id - 1]);
        Order o = new Order();
        o.id = orders.size() + 1;
        o.user = u;
        o.prize = id;
        o.name = name;
        o.phone = phone;
        o.address = address;
        o.created = LocalDateTime.now(clock);
        orders.add(o);
        return ok(obj("id", o.id));
    }

    /** An order counts as shipped (1) once it is a day old, else not shipped (0). */
    private int status(Order o) {
        return o.created.plusDays(1).isAfter(LocalDateTime.now(clock)) ? 0 : 1;
    }

    /** type 1: every order (shipping list), newest first; type 2: the latest 50 draws (winners). */
    private JSONObject luckyPrize(Map<String, String> f) {
        JSONArray list = new JSONArray();
        if (str(f, "type").equals("1")) {
            for (Order o : orders) {
                list.add(0, obj("id", o.id, "created_at", o.created.format(TIME), "goods_name", PRIZE_NAMES[o.prize - 1],
                        "prize_name", PRIZE_NAMES[o.prize - 1], "username", o.name, "phone", mask(o.phone),
                        "status", status(o)));
            }
        } else if (str(f, "type").equals("2")) {
            for (int i = draws.size() - 1; i >= 0 && list.size() < 50; i--) {
                Draw d = draws.get(i);
                list.add(obj("id", i + 1, "created_at", d.created.format(TIME), "goods_name", PRIZE_NAMES[d.prize - 1] + "卡片",
                        "prize_name", PRIZE_NAMES[d.prize - 1], "username", d.user.nickname, "phone", mask(d.user.phone),
                        "status", 1));
            }
        } else {
            return fail(400, "参数错误");
        }
        return ok(obj("list", list));
    }

    /** The user's orders (won prizes), newest first, for the reward-photo upload. */
    private JSONObject luckyOrder(User u) {
        JSONArray list = new JSONArray();
        for (Order o : orders) {
            if (o.user == u) {
                list.add(0, obj("id", o.id, "goods_name", PRIZE_NAMES[o.prize - 1], "created_at", o.created.format(TIME),
                        "status", status(o)));
            }
        }
        return ok(obj("list", list));
    }

    /**
     * A reward-photo post: img "u1,u2", comment, waybill_id = one of the user's order ids.
     * Review rule: posts are approved at once (status 1) and show on the wall immediately.
     */
    private JSONObject goodsAdd(User u, Map<String, String> f) {
        if (str(f, "img").isEmpty()) {
            return fail(400, "请选择图片");
        }
        if (str(f, "comment").trim().isEmpty()) {
            return fail(400, "请输入内容");
        }
        int id = num(f, "waybill_id");
        if (id < 1 || id > orders.size() || orders.get(id - 1).user != u) {
            return fail(400, "请选择中奖商品");
        }
        Post p = new Post();
        p.id = posts.size() + 1;
        p.user = u;
        p.img = str(f, "img");
        p.comment = str(f, "comment");
        p.created = LocalDateTime.now(clock);
        p.status = 1;
        posts.add(p);
        finishTask(u, 9);
        return ok(null);
    }

    /** type 1: the user's own posts; otherwise (the app sends 2) the wall of approved posts; newest first. */
    private JSONObject luckyGoods(User u, Map<String, String> f) {
        boolean own = str(f, "type").equals("1");
        JSONArray list = new JSONArray();
        for (Post p : posts) {
            if (own ? p.user == u : p.status == 1) {
                list.add(0, obj("id", p.id, "img", p.img, "comment", p.comment, "created_at", p.created.format(TIME),
                        "status", p.status, "user_info", obj("nickname", displayName(p.user), "avatar", avatar(p.user))));
            }
        }
        return ok(obj("list", list));
    }

    // ---------------------------------------------------------------- tasks and sign-in

    private static int signReward(int day) {
        return 10 << (day - 1);
    }

    /** The streak day today's sign is (or was): yesterday's day + 1 after a 7 starts over at 1. */
    private int signDayToday(User u) {
        if (today().equals(u.lastSign)) {
            return u.lastSignDay;
        }
        return today().minusDays(1).equals(u.lastSign) ? u.lastSignDay % 7 + 1 : 1;
    }

    private JSONObject taskSign(User u) {
        if (today().equals(u.lastSign)) {
            return fail(400, "今天已经签到过了");
        }
        int day = signDayToday(u);
        u.lastSign = today();
        u.lastSignDay = day;
        addEnergy(u, signReward(day), "连续签到第" + day + "天");
        finishTask(u, 11);
        return ok(signReward(day));
    }

    /** sign = {continuous: streak days before today}, null only when there is no streak (today unsigned, day 1). */
    private JSONObject task(User u) {
        boolean signed = today().equals(u.lastSign);
        int day = signDayToday(u);
        int next = signed ? signReward(day % 7 + 1) : signReward(day);
        JSONArray tasks = new JSONArray();
        for (int id = 1; id <= TASKS.length; id++) {
            Object[] t = TASKS[id - 1];
            tasks.add(obj("id", id, "title", t[0], "describe", t[1], "energy", id == 11 ? next : t[2],
                    "img", base + "/img/task" + id + ".png", "is_finish", finished(u, id) ? 1 : 0));
        }
        return ok(obj("energy", u.energy, "is_sign", signed ? 1 : 0, "next", next,
                "sign", signed || day > 1 ? obj("continuous", day - 1) : null, "tasks", tasks));
    }

    private boolean finished(User u, int id) {
        LocalDate d = u.tasks.get(id);
        return d != null && (!(Boolean) TASKS[id - 1][3] || d.equals(today()));
    }

    private void finishTask(User u, int id) {
        if (finished(u, id)) {
            return;
        }
        u.tasks.put(id, today());
        Object[] t = TASKS[id - 1];
        if ((Boolean) t[4]) {
            addEnergy(u, (Integer) t[2], "完成任务：" + t[0]);
        }
    }

    /** Fill in a friend's invitation code: once, not one's own. Finishes task 4, and task 1 for the friend. */
    private JSONObject taskInviter(User u, Map<String, String> f) {
        User friend = userByCode(str(f, "invitation_code").trim().toUpperCase());
        if (friend == null) {
            return fail(400, "邀请码不存在");
        }
        if (friend == u) {
            return fail(400, "不能填写自己的邀请码");
        }
        if (u.inviter != null) {
            return fail(400, "已经填写过邀请码");
        }
        u.inviter = friend;
        finishTask(u, 4);
        finishTask(friend, 1);
        return ok(null);
    }

    // ---------------------------------------------------------------- body data, feedback

    private static final List<String> FITNESS_KEYS = Arrays.asList("gender", "age", "height", "weight", "step");

    private JSONObject otherFitness(User u) {
        JSONObject info = obj();
        for (String k : FITNESS_KEYS) {
            info.put(k, u.fitness.getOrDefault(k, ""));
        }
        return ok(obj("info", info));
    }

    private JSONObject fitnessCreate(User u, Map<String, String> f) {
        String key = str(f, "key"), value = str(f, "value").trim();
        if (!FITNESS_KEYS.contains(key)) {
            return fail(400, "参数错误");
        }
        if (value.isEmpty()) {
            return fail(400, "内容不能为空");
        }
        u.fitness.put(key, value);
        finishTask(u, 10);
        return ok(null);
    }

    private JSONObject feedback(User u, Map<String, String> f) {
        String content = str(f, "content").trim();
        if (content.isEmpty()) {
            return fail(400, "请输入反馈内容");
        }
        feedback.add(content);
        System.out.println("[反馈] 用户" + u.id + "：" + content);
        return ok(null);
    }

    // ---------------------------------------------------------------- helpers

    private LocalDate today() {
        return LocalDate.now(clock);
    }

    private String now() {
        return LocalDateTime.now(clock).format(TIME);
    }

    private static String str(Map<String, String> f, String key) {
        String v = f.get(key);
        return v == null ? "" : v;
    }

    private static int num(Map<String, String> f, String key) {
        try {
            return Integer.parseInt(str(f, key).trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JSONArray newestFirst(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (int i = list.size() - 1; i >= 0; i--) {
            a.add(list.get(i));
        }
        return a;
    }

    /** An ordered JSON object from key, value, key, value… */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JSONObject ok(Object data) {
        return obj("code", 200, "msg", "成功", "data", data);
    }

    private static JSONObject fail(int code, String msg) {
        return obj("code", code, "msg", msg, "data", null);
    }
}
