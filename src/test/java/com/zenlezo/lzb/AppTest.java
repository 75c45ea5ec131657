package com.zenlezo.lzb;

import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.always.library.Http.OkHttpUtils;
import com.today.step.lib.TodayStepService;
import com.zenlezo.lzb.bean.Login_bean;
import com.zenlezo.lzb.httputils.Constant;
import com.zenlezo.lzb.utils.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import stubserver.StubServer;

/**
 * Base of the app's tests: one stub server per Robolectric sandbox, started before the app's
 * Constant reads the host setting, plus helpers to wait for answers and read the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("lzb.host", "http://127.0.0.1:" + server.port());
        }
    }

    protected TodayStepService stepService;
    /** RxJava's timers (the reading ring and its pulse) follow this clock, which a test moves. */
    protected final TestScheduler rxClock = new TestScheduler();

    /**
     * The device: a step-counter sensor, and the step service bound as Android would bind it
     * (Robolectric creates no service on bindService by itself).
     */
    @Before
    public void device() {
        RxJavaPlugins.setComputationSchedulerHandler(s -> rxClock);
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Shadows.shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        stepService = Robolectric.buildService(TodayStepService.class).create().get();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, TodayStepService.class), stepService.onBind(null));
    }

    /** Lets requests still on their way answer in this test, not in the next one's set-up. */
    @After
    public void timers() throws Exception {
        for (String api : broken) {
            server.breakApi(api, 0);
        }
        broken.clear();
        idleUntilAnswered();
        RxJavaPlugins.reset();
    }

    private static final List<String> broken = new ArrayList<>();

    /** The stub API answers this code until the test ends (see StubServer.breakApi). */
    protected static void breakApi(String name, int code) {
        broken.add(name);
        server.breakApi(name, code);
    }

    /** Runs the main looper until every request sent has answered and the answers have run. */
    public static void idleUntilAnswered() {
        try {
            Field client = OkHttpUtils.class.getDeclaredField("CLIENT");
            client.setAccessible(true);
            Dispatcher calls = ((OkHttpClient) client.get(null)).dispatcher();
            ShadowPausedLooper main = Shadow.extract(getMainLooper());
            idleUntil(() -> calls.runningCallsCount() == 0 && main.isIdle());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** While the test holds this lock, the stub API answers nothing. */
    protected static Object apiLock() throws ReflectiveOperationException {
        Field backend = StubServer.class.getDeclaredField("backend");
        backend.setAccessible(true);
        return backend.get(server);
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void idleUntil(BooleanSupplier condition) {
        ShadowPausedLooper main = Shadow.extract(getMainLooper());
        long deadline = System.currentTimeMillis() + 20_000;
        main.idle();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met within 20 s");
            }
            main.poll(50);
            main.idle();
        }
    }

    /** A new user logged in at the server, stored as Sms_LoginActivity stores it. Returns the token. */
    protected static String loginNewUser() {
        String phone = "139" + (10000000 + new Random().nextInt(89999999));
        String token = server.login(phone);
        SharedUtils.init(RuntimeEnvironment.getApplication(), "lzb");
        SharedUtils.put("token", token);
        SharedUtils.putBean(RuntimeEnvironment.getApplication(), Constant.SHARE_OBJECT_KEY,
                JSON.parseObject(server.user(token).toJSONString(), Login_bean.DataBean.UserInfoBean.class),
                Constant.SHARE_FILE_NAME);
        return token;
    }

    /** The next activity the app asked to start, or null. */
    protected static Intent nextStarted() {
        return org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Every visible text under a view, in layout order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }
}
