/*
 * Checks how PhoneLoginAuthFragment reacts to AuthVerifyListener results and events. The fragment
 * is hosted in an activity that records jump targets and token/operator pairs instead of acting on
 * them. Before each host is built, the fusion_is_vest meta-data is rewritten, which chooses where
 * a refusal jumps. CallbackResultService.isAutoPhoneLogin is static and shared, so the refusal
 * test restores it to true when it ends.
 */
package cn.lm.sdk.ui.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import cn.lm.sdk.CallbackResultService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneLoginAuthFragmentTest {
    /** A login host that records the screen's calls. */
    public static class Host extends Activity implements LoginBack, LoginAuth {
        /**
         * Records calls in order: jump targets as Class objects, and authorizations as
         * "token/operator" strings.
         */
        final List<Object> calls = new ArrayList<>();
        final PhoneLoginAuthFragment fragment = new PhoneLoginAuthFragment();

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            // commitNow attaches the fragment synchronously, so getView is non-null as soon as
            // setup returns.
            getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        }

        /**
         * Records only the target; the bundle is ignored.
         */
        public void jump(Class<?> target, Bundle bundle) {
            calls.add(target);
        }

        public void phoneLoginAuth(String token, String operator) {
            calls.add(token + "/" + operator);
        }
    }

    /** Hosts the screen with IsVest set to vest and lets the stand-in answer. */
    private Host host(String vest) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits the package's ApplicationInfo meta-data in place, so the value stays for later
        // hosts in the same test until it is overwritten.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("fusion_is_vest", vest);
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // Draining the main looper lets the screen's queued result reach it before the checks run.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    @Test
    public void refusalClosesLoadingToastsAndJumpsPerVest() {
        // Each case pairs a vest value with the expected jump: "0" goes to PhoneLoginFragment, "1"
        // to PhoneLoginFragment3, and "2" makes no jump.
        Object[][] cases = {{"0", PhoneLoginFragment.class}, {"1", PhoneLoginFragment3.class}, {"2", null}};
        for (int i = 0; i < cases.length; i++) {
            Host host = host((String) cases[i][0]);
            assertEquals(View.GONE, host.fragment.getView().getVisibility());
            // All hosts in this test share ShadowToast's record, so the count grows by one per
            // case: 1, 2, then 3.
            assertEquals(i + 1, ShadowToast.shownToastCount());
            assertEquals("获取loginToken失败", ShadowToast.getTextOfLatestToast());
            assertEquals(cases[i][1] == null ? List.of() : List.of(cases[i][1]), host.calls);
        }
        // 6001 and 6004 leave the auto phone login on; only a failure below 6000 clears it.
        assertTrue(CallbackResultService.isAutoPhoneLogin);
        // The listener is built directly on a fresh host's fragment, so chosen codes can be fed to
        // it.
        AuthVerifyListener listener = new AuthVerifyListener(host("").fragment);
        listener.onResult(6004, "", "");
        assertEquals("正在登录中，稍后再试", ShadowToast.getTextOfLatestToast());
        assertTrue(CallbackResultService.isAutoPhoneLogin);
        listener.onResult(2016, "", "");
        assertFalse(CallbackResultService.isAutoPhoneLogin);
        // The flag is static, so it is reset here for any test that runs after this one.
        CallbackResultService.isAutoPhoneLogin = true;
    }

    @Test
    public void successStoresPreferenceAndHandsTokenToHost() {
        Host host = host("");
        // Code 6000 is success; the token "token" and the operator "CM" should reach the host as
        // "token/CM".
        new AuthVerifyListener(host.fragment).onResult(6000, "token", "CM");
        // Success is stored under isPhoneLoginAuth in the "lm_sdk" preferences.
        assertTrue(host.getSharedPreferences("lm_sdk", 0).getBoolean("isPhoneLoginAuth", false));
        assertEquals(List.of("token/CM"), host.calls);
    }

    @Test
    public void eventOneJumpsToAutoLoginUnlessEventEightCameFirstAndClickJumps() {
        Host host = host("");
        AuthVerifyListener listener = new AuthVerifyListener(host.fragment);
        // The view is made visible first, so the GONE check below shows that event 1 hid it.
        host.fragment.getView().setVisibility(View.VISIBLE);
        listener.onEvent(1, "");
        assertEquals(View.GONE, host.fragment.getView().getVisibility());
        assertEquals(List.of(AutoLoginFragment.class), host.calls);
        // After event 8, a later event 1 makes no jump, so the count stays at 1.
        listener.onEvent(8, "");
        listener.onEvent(1, "");
        assertEquals(1, host.calls.size());
        // With event 8 seen, the click is what triggers the jump to AutoLoginFragment.
        listener.onClicked(true);
        assertEquals(List.of(AutoLoginFragment.class, AutoLoginFragment.class), host.calls);
    }
}
