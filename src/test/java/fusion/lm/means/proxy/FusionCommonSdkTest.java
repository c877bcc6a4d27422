/*
 * Runs FusionCommonSdk on a plain activity with YouWan as the channel and SdkServerStub answering.
 * setUp starts the server stub, inits the SDK with a listener that records each callback as a
 * string in events, and waits for initSuc. Each test starts a job, plays the channel page's part
 * through the WebObject bound as "android" on the open TempView's WebView, then waits with until
 * and await for the matching event. tearDown starts the server stub again because the login test
 * stops it.
 */
package fusion.lm.means.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.lm.sdk.CallbackResultService;

import com.norriria.usrcck.units.TempView;
import com.norriria.usrcck.units.WebObject;

import fusion.lm.communal.utils.encode.MD5Provider;
import fusion.lm.means.callback.FusionsdkListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServerStub;

/**
 * The SDK's jobs through FusionCommonSdk, with YouWan as the channel, against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FusionCommonSdkTest {
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private final FusionCommonSdk sdk = FusionCommonSdk.getInstance();

    /**
     * Each callback is recorded as its name plus its arguments, so await can match on the name as
     * a prefix.
     */
    private final FusionsdkListener listener = new FusionsdkListener() {
        public void initSuc(String params) { events.add("initSuc"); }
        public void initFailed(String errMsg) { events.add("initFailed " + errMsg); }
        public void onLoginSuc(String json) { events.add("onLoginSuc " + json); }
        public void onLoginFailed(String msg) { events.add("onLoginFailed " + msg); }
        public void onLogout(boolean relogin) { events.add("onLogout " + relogin); }
        public void onPaySuc(String msg) { events.add("onPaySuc " + msg); }
        public void onPayFail(String msg) { events.add("onPayFail " + msg); }
        public void onExit() { events.add("onExit"); }
        public void onResult(int code, String msg) { events.add("onResult " + code + " " + msg); }
    };

    @Before
    public void setUp() {
        SdkServerStub.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.FusionInit(activity, listener);
        await("initSuc");
    }

    @After
    public void tearDown() {
        SdkServerStub.start();
    }

    /** Runs the main looper, while worker threads go on, until done holds. */
    private void until(BooleanSupplier done) {
        // At most 200 rounds of 50 ms looper time and 20 ms real sleep, about 4 s of wall time;
        // the failure message lists the events seen.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out: " + events, done.getAsBoolean());
    }

    /** The first event that starts with prefix, once there is one. */
    private String await(String prefix) {
        // Returns the first match, so an earlier event with the same prefix wins; the role test
        // clears events for that reason.
        until(() -> events.stream().anyMatch(e -> e.startsWith(prefix)));
        return events.stream().filter(e -> e.startsWith(prefix)).findFirst().get();
    }

    private WebView page() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Searches from the bottom of the stack and takes the first TempView found; fails the test
        // if none is open.
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof TempView) {
                return (WebView) ((TempView) content.getChildAt(i)).getChildAt(0);
            }
        }
        throw new AssertionError("no page open");
    }

    private WebObject pageObject() {
        return (WebObject) shadowOf(page()).getJavascriptInterface("android");
    }

    @Test
    public void loginIsCheckedByTheServerThenLogout() throws Exception {
        sdk.FusionLogin(activity);
        // Lets the login page get added to the content frame before its object is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        pageObject().sdk_login_success("u42");
        // substring(11) drops "onLoginSuc " (10 letters and a space), leaving the JSON.
        JSONObject login = new JSONObject(await("onLoginSuc ").substring(11));
        assertEquals("youwan_u42", login.getString("user_id"));
        // The expected sign is the MD5 of "1001:" followed by the channel-prefixed user id.
        assertEquals(MD5Provider.md5string("1001:youwan_u42"), login.getString("new_sign"));
        assertEquals("youwan_u42", CallbackResultService.mSession.sessionId);
        // the channel's login completes init too, but initSuc was reported already
        assertEquals(1, events.stream().filter("initSuc"::equals).count());

        sdk.FusionLogout(activity, true);
        assertEquals("onLogout true", await("onLogout"));

        // With the server stopped, the page's success cannot be checked, and login is expected to
        // fail with "no answer" in the message.
        SdkServerStub.stop();
        sdk.FusionLogin(activity);
        shadowOf(Looper.getMainLooper()).idle();
        pageObject().sdk_login_success("u43");
        assertTrue(await("onLoginFailed").contains("no answer"));
    }

    private FusionPayParams payParams() {
        FusionPayParams params = new FusionPayParams();
        params.setBuyNum(1);
        params.setCallBackUrl("https://sdk.example/paynotify/notify");
        params.setOrderId("cp-1");
        params.setPer_price(600);
        // Total is the unit price times the quantity: 600 × 1.
        params.setTotalPrice(600);
        params.setProductId("p6");
        params.setProductName("元宝");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setServerId("s1");
        params.setServerName("one");
        return params;
    }

    @Test
    public void payCreatesTheFusionOrderThenOpensTheChannelPayment() {
        FusionPayParams invalid = payParams();
        // This product name makes verify fail, so the pay must end before any order request
        // reaches the server.
        invalid.setProductName("10元宝");
        sdk.FusionPay(activity, invalid);
        assertTrue(await("onPayFail").startsWith("onPayFail pay params invalid"));
        assertTrue(ShadowLog.getLogsForTag(SdkServerStub.TAG).stream().noneMatch(l -> l.msg.contains("ac=order")));

        FusionPayParams params = payParams();
        sdk.FusionPay(activity, params);
        // The fusion order is set on the params once the server answers; idle then lets the
        // channel's pay page open.
        until(() -> params.getFusionOrder() != null);
        shadowOf(Looper.getMainLooper()).idle();
        String orderId = params.getFusionOrder().getOrder_id();
        // The expected id is "FO" plus the first 18 hex characters of MD5("2001:cp-1"), 20
        // characters in all.
        assertEquals("FO" + MD5Provider.md5string("2001:cp-1").substring(0, 18), orderId);
        String url = shadowOf(page()).getLastLoadedUrl();
        assertTrue(url, url.contains("cpOrderID=" + orderId) && url.contains("sign=" + params.getFusionOrder().getExt_sign()));
    }

    @Test
    public void roleDataIsReportedAndAnswered() {
        FusionUserExtraData data = new FusionUserExtraData();
        // Type 3 without a role id is answered with code 1 and a message.
        data.setDataType(3);
        data.setServerId("s1");
        sdk.FusionSubmitData(activity, data);
        assertEquals("onResult 1 role_info without roleId", await("onResult"));

        // Cleared so await returns the second answer, not the first.
        events.clear();
        data.setRoleId("r1");
        sdk.FusionSubmitData(activity, data);
        assertEquals("onResult 0 role report accepted", await("onResult"));
    }

    @Test
    public void channelApplicationGetsTheAppsEvents() {
        Application app = RuntimeEnvironment.getApplication();
        // These events are sent straight to the Application; the test expects them, and the
        // earlier onAppCreate, logged under the NorriRiaManager tag.
        app.onConfigurationChanged(new Configuration());
        app.onLowMemory();
        List<String> logs = ShadowLog.getLogsForTag("NorriRiaManager").stream().map(l -> l.msg).collect(Collectors.toList());
        assertTrue(logs.toString(), logs.containsAll(Arrays.asList("onAppCreate", "onConfigurationChanged", "onLowMemory")));
    }
}
