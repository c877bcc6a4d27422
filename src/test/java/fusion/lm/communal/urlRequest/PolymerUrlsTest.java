/*
 * Checks the URL forms PolymerUrls builds, its switch to the test domain when
 * ReleaseSwitch.ON_LINE is false, and the notice URLs it takes from init.
 */
package fusion.lm.communal.urlRequest;

import static org.junit.Assert.assertEquals;

import fusion.lm.communal.ReleaseSwitch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PolymerUrlsTest {
    private final PolymerUrls urls = PolymerUrls.getInstance();

    @Test
    public void buildsEachUrlForm() {
        assertEquals("https://rh-api.sdkhost.example/role", urls.getUrl(PolymerUrls.TYPE_RHA, "role"));
        assertEquals("https://account.sdkhost.example/v1/pay/order", urls.getUrl(PolymerUrls.TYPE_ZF, "order"));
        // An unknown type has no base, so only "/" and the path are left.
        assertEquals("/x", urls.getUrl(99, "x"));
        // The two-part form puts the first part in ct and the second in ac.
        assertEquals("https://pf-log.sdkhost.example/?ct=role&ac=report", urls.getUrl(PolymerUrls.TYPE_PFL, "role", "report"));
        // An empty ct leaves "?&ac=init" rather than dropping the separator.
        assertEquals("https://a.example/?&ac=init", urls.getUrl("https://a.example/", "", "init"));
    }

    @Test
    public void usesTheTestDomainOffLine() {
        // ON_LINE is a static shared by all tests, so it is put back in finally.
        ReleaseSwitch.ON_LINE = false;
        try {
            assertEquals("https://pf-pay.sdkhost-test.example/", urls.getBaseUrl(PolymerUrls.TYPE_PFP).toString());
        } finally {
            ReleaseSwitch.ON_LINE = true;
        }
    }

    @Test
    public void noticeComesFromInit() {
        // notice_x is returned for false and notice_y for true.
        urls.init("{\"notice_x\":\"https://n.example/x\",\"notice_y\":\"https://n.example/y\"}");
        assertEquals("https://n.example/x", urls.getNotice(false));
        assertEquals("https://n.example/y", urls.getNotice(true));
    }
}
