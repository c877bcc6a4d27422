/*
 * Drives the game activity end to end under Robolectric. Each test starts SdkServerStub and
 * UnityPlayerActivity, then waits for the SDK's init-success log line. It then calls the game's
 * SDK entry points and plays the page's side by calling the WebObject bound as "android" on the
 * topmost WebView. Results are read from the views stacked in the content frame (page and float
 * button), from the last URL each WebView loaded, and from log lines under the SdkTag,
 * UnityPlayer, NorriRiaManager and SdkServerStub tags. Answers arrive from worker threads, so
 * every check that depends on one goes through await or until, which pump the main looper and
 * sleep until the condition holds.
 */
package com.norriria.usrcck;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garrelio.ynjg.UnityPlayerActivity;
import com.norriria.usrcck.units.TempView;
import com.norriria.usrcck.units.WebObject;

import java.security.Permission;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdkserver.SdkServerStub;

/**
 * The channel's jobs through the game: UnityPlayerActivity, the fusion SDK, YouWan and the
 * stand-ins for the servers and Unity. The pages' answers are called as the pages would.
 */
@RunWith(RobolectricTestRunner.class)
public class NorriRiaManagerTest {
    /**
     * Every page URL is expected to start with this base; the login, user-centre and pay pages are
     * it plus a relative path, so it has to match the channel domain the app is configured with.
     */
    private static final String DOMAIN = "https://h5.youwan-sdk.example/";
    /**
     * Kept alongside the activity so the lifecycle test can pause, resume and destroy the same
     * instance.
     */
    private ActivityController<UnityPlayerActivity> game;
    private UnityPlayerActivity activity;

    @Before
    public void startGame() {
        // Started before the activity is built so the SDK's init request has something to answer
        // it.
        SdkServerStub.start();
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        activity = game.get();
        // setUp returns only once init has succeeded; every test relies on a ready SDK.
        await("SdkTag", "收到回调初始化成功");
    }

    @Test
    public void loginPageAnswerReachesUnity() {
        // The login page's own success callback is all that is needed; the test expects it to
        // close the page and send an AuthSuccess message to Unity.
        login("u1");
        assertNull(page());
        await("UnityPlayer", "AuthSuccess#");
    }

    @Test
    public void userCentreRelogsInAndLogsOut() {
        login("u1");
        // The float button appears after login and opens the user centre with the logged-in uid as
        // a query parameter.
        floatButton().performClick();
        assertEquals(DOMAIN + "h5/user.html?uid=u1", url(page()));
        // relogin first sends LogoutSuccess to Unity; idle(1000) lets a delayed reopening of the
        // login page run before the URL is checked.
        web().relogin();
        await("UnityPlayer", "LogoutSuccess");
        idle(1000);
        assertEquals(DOMAIN + "h5/login.html", url(page()));
        // Logging in as u2 and checking the next user-centre URL shows the uid is taken from the
        // latest login, not the first.
        web().sdk_login_success("u2");
        floatButton().performClick();
        assertEquals(DOMAIN + "h5/user.html?uid=u2", url(page()));
        // sdk_logout is expected to close the page and remove the float without reopening login.
        web().sdk_logout();
        assertNull(page());
        assertNull(floatButton());
        // Two LogoutSuccess messages: one from relogin, one from sdk_logout.
        assertEquals(2, ShadowLog.getLogsForTag("UnityPlayer").stream()
                .filter(log -> log.msg.endsWith("LogoutSuccess")).count());
    }

    @Test
    public void gameLogoutRemovesTheFloat() {
        login("u1");
        assertNotNull(floatButton());
        // Logout started by the game rather than by the page; idle(800) gives a delayed float
        // removal time to run.
        activity.CallSDKLogout();
        idle(800);
        assertNull(floatButton());
        await("SdkTag", "收到回调登出 true");
    }

    @Test
    public void lifecyclePausesResumesAndRemovesThePage() {
        login("u1");
        // Opens the login page again so a WebView exists for the lifecycle calls to reach.
        activity.CallSDKLogin();
        WebView page = page();
        // ShadowWebView records onPause and onResume, so these asserts show the activity forwards
        // its lifecycle to the open page.
        game.pause();
        assertTrue(shadowOf(page).wasOnPauseCalled());
        game.resume();
        assertTrue(shadowOf(page).wasOnResumeCalled());
        // Destroying the activity must take both the page and the float out of the content frame.
        game.pause().stop().destroy();
        assertNull(page());
        assertNull(floatButton());
    }

    @Test
    public void rechargePageCarriesTheOrderAndEachAnswerReachesTheGame() {
        // pay() passes 600 as the price and the page is expected to get amount 6, a hundredth of
        // the game's figure.
        Uri url = Uri.parse(url(pay()));
        assertEquals("/h5/pay.html", url.getPath());
        assertEquals("6", url.getQueryParameter("amount"));
        // getQueryParameter decodes, so this shows the name with its ampersand and spaces survives
        // URL encoding intact.
        assertEquals("礼包 & 券", url.getQueryParameter("goodsName"));
        // The role id is not a query parameter of its own; it travels at the end of extrasParams
        // after a "|".
        assertTrue(url.getQueryParameter("extrasParams").endsWith("|r1"));
        assertNotNull(url.getQueryParameter("sign"));
        assertNull(url.getQueryParameter("roleId"));
        // Each of the three outcomes is tried on a fresh pay page, since each answer closes the
        // page.
        web().sdk_recharge_success("o1");
        assertNull(page());
        await("SdkTag", "支付成功,o1");
        pay();
        web().sdk_recharge_fail(2, "no");
        await("SdkTag", "支付失败,code：2,reason:no");
        pay();
        // Closing the window is reported to the game as a payment failure, not as a separate
        // outcome.
        web().close_sdk_rechargewindow();
        await("SdkTag", "支付失败,close_sdk_rechargewindow");
    }

    @Test
    public void cancelButtonClosesTheRechargePage() {
        WebView page = pay();
        // Running onPageFinished by hand makes the client inject its script, whose text is then
        // checked for the cancel hook.
        shadowOf(page).getWebViewClient().onPageFinished(page, url(page));
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().contains(" android.onCancelPayment()"));
        // Calls the hook as the injected script would; it is expected to take the same close path
        // as close_sdk_rechargewindow.
        web().onCancelPayment();
        assertNull(page());
        await("SdkTag", "支付失败,close_sdk_rechargewindow");
    }

    @Test
    public void roleUploadReachesTheChannelServerAndTheRechargePage() {
        // The role data is passed in the loose, unquoted form the game sends; the upload body
        // logged by SdkServerStub must still carry roleId "r1" as quoted JSON.
        activity.CallSDKSendData("{action:1,role_id:r1,role_name:Ann,role_level:3,server_id:s1,server_name:S1,"
                + "vip_level:0,role_create_time:1000,guildName:g,guildId:g1,job:1,power:9}");
        await("SdkServerStub", "h5.youwan-sdk.example/api/role/upload {");
        assertTrue(ShadowLog.getLogsForTag("SdkServerStub").stream().anyMatch(log -> log.msg.contains("/api/role/upload {") && log.msg.contains("\"roleId\":\"r1\"")));
        // The manager logs the server's answer, and code 0 here means the upload was accepted.
        await("NorriRiaManager", "role upload: {\"code\":0");
        assertEquals("Ann", Uri.parse(url(pay())).getQueryParameter("roleName"));
    }

    @Test
    public void backClosesThePageThenConfirmsLeaving() {
        // Only a page is open, so the first back press is expected to close it without asking to
        // leave.
        activity.CallSDKLogin();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertNull(page());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With nothing open, the second back press shows the confirm dialog.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        SecurityManager old = System.getSecurityManager();
        // Confirming calls System.exit, which would end the test JVM; this manager turns exit into
        // a SecurityException and allows everything else. From Java 18 the JVM needs
        // java.security.manager=allow, or setSecurityManager throws.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Runs anything the click posted, in case the exit happens in a posted task.
            idle(0);
            fail("the game did not exit");
        } catch (SecurityException exit) {
            // Reaching the catch proves exit was called; the activity must also be finishing by
            // then.
            assertTrue(activity.isFinishing());
        } finally {
            // Restored in every case so later tests run without this manager.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void initFailsWithoutTheChannelDomain() {
        // Removing the domain from the app's metadata before building a second activity makes
        // every init attempt fail.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("youwan_domain");
        Robolectric.setupActivity(UnityPlayerActivity.class);
        // the game tries three times, then shows a toast
        until(() -> ShadowToast.shownToastCount() == 1);
        // Only failure lines are counted, so the successful init from setUp does not affect the
        // figure.
        assertEquals(3, ShadowLog.getLogsForTag("SdkTag").stream().filter(log -> log.msg.contains("收到回调初始化失败")).count());
    }

    private void login(String uid) {
        activity.CallSDKLogin();
        assertEquals(DOMAIN + "h5/login.html", url(page()));
        web().sdk_login_success(uid);
    }

    private WebView pay() {
        // The fifth argument, 600, is the price that test expects as amount 6; "r1" and "Ann" are
        // the role id and name.
        activity.CallSDKPay("a", "p1", "礼包 & 券", "d", 600, 0, 0, 3, "s1", "S1", "r1", "Ann", 3, "0", "c1", "i", "");
        // The pay page opens only after asynchronous work, so it is waited for rather than read at
        // once.
        until(() -> page() != null);
        return page();
    }

    private WebView page() {
        View view = top(TempView.class);
        // A TempView's first child is its WebView.
        return view == null ? null : (WebView) ((TempView) view).getChildAt(0);
    }

    private View floatButton() {
        return top(TextView.class);
    }

    /**
     * Walks from the last child, the one drawn on top, so the newest view of the given type wins.
     */
    private View top(Class<?> type) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(content.getChildAt(i))) {
                return content.getChildAt(i);
            }
        }
        return null;
    }

    private WebObject web() {
        // The object registered under "android" is what the page's script calls.
        return (WebObject) shadowOf(page()).getJavascriptInterface("android");
    }

    private static String url(WebView page) {
        return shadowOf(page).getLastLoadedUrl();
    }

    private static void idle(long millis) {
        // Advances Robolectric's clock, running every posted task that falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void await(String tag, String text) {
        until(() -> ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text)));
    }

    /**
     * Runs the main looper, while the SDK's worker threads answer, until done is true.
     */
    private static void until(BooleanSupplier done) {
        // At most 400 rounds of 50 ms looper time and 20 ms real sleep: about 20 s on the looper
        // and 8 s of wall time before the final assert fails.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            idle(50);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue(done.getAsBoolean());
    }
}
