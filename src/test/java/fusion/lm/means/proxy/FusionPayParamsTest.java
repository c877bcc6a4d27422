/*
 * Checks FusionPayParams.verify by breaking one rule at a time on a fresh, otherwise valid set.
 */
package fusion.lm.means.proxy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FusionPayParamsTest {

    private static FusionPayParams valid() {
        FusionPayParams params = new FusionPayParams();
        params.setBuyNum(2);
        params.setPer_price(300);
        // Total 600 equals 2 × 300, as the price rule expects; 601 in the faults breaks it.
        params.setTotalPrice(600);
        params.setCallBackUrl("https://sdk.example/paynotify/notify");
        params.setOrderId("cp-1");
        params.setProductName("元宝");
        params.setRoleId("r1");
        params.setRoleName("hero");
        params.setServerName("one");
        return params;
    }

    @Test
    public void eachRuleMakesVerifyFalse() {
        // Each fault breaks a single field, so a failure points at the rule that did not reject
        // it.
        List<Consumer<FusionPayParams>> faults = Arrays.asList(
                p -> p.setBuyNum(0),
                p -> p.setCallBackUrl("not a url"),
                p -> p.setOrderId(""),
                p -> p.setTotalPrice(601),
                p -> p.setProductName(null),
                p -> p.setProductName("10元宝"),
                p -> p.setRoleId(""),
                p -> p.setRoleName(""),
                p -> p.setServerName(""));
        for (Consumer<FusionPayParams> fault : faults) {
            FusionPayParams params = valid();
            fault.accept(params);
            // toString in the message shows which set passed when it should not have.
            assertFalse(params.toString(), params.verify());
        }
    }

    @Test
    public void emptyServerIdIsOnlyNoted() {
        FusionPayParams params = valid();
        // An empty server id still verifies, unlike an empty server name.
        params.setServerId("");
        assertTrue(params.verify());
    }
}
