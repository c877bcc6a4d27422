/*
 * Checks how PolymerApiUtil builds its request key, encrypts parameters and decodes answers, the
 * last against SdkServerStub.
 */
package fusion.lm.communal.urlRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import fusion.lm.communal.bean.IResponse;
import fusion.lm.communal.utils.encode.Encryption;
import fusion.lm.communal.utils.encode.MD5Provider;
import fusion.lm.communal.utils.various.GsonUtil;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sdkserver.SdkServerStub;

@RunWith(RobolectricTestRunner.class)
public class PolymerApiUtilTest {

    @Test
    public void encKeyIsSixteenCharactersAndTheTime() {
        // The key is the first 16 characters of the first argument followed by the time; "abc" is
        // shorter than 16 and is used whole.
        assertEquals("0123456789abcdef1700", PolymerApiUtil.getEncKey("0123456789abcdefXYZ", "1700"));
        assertEquals("abc1700", PolymerApiUtil.getEncKey("abc", "1700"));
    }

    @Test
    public void paramsAreEncryptedWithTheKeyOfTs() {
        Map<String, String> sent = PolymerApiUtil.encodeNafParams(Collections.singletonMap("uid", "u1"));
        // The receiver can rebuild the key from ts alone: the first 16 hex characters of its MD5.
        String md5 = MD5Provider.md5string(sent.get("ts"));
        assertEquals("{\"uid\":\"u1\"}", Encryption.decrypt(sent.get("p"), md5.substring(0, 16)));
    }

    @Test
    public void answersAreDecodedOrRefused() {
        SdkServerStub.start();
        String url = PolymerUrls.getInstance().getUrl(PolymerUrls.TYPE_RHA, "sdk", "init");
        // The init action is answered with code 0 and a data field d holding JSON that includes
        // the rha base URL.
        IResponse ok = PolymerApiUtil.postNafCommonApi("youwan", "4.5.5", url, null, IResponse.class);
        assertEquals(0, ok.getCode());
        assertEquals("https://rh-api.sdkhost.example/",
                GsonUtil.GsonToBean(ok.getData().getD(), Map.class).get("rha"));

        String unknown = PolymerUrls.getInstance().getUrl(PolymerUrls.TYPE_RHA, "sdk", "nothing");
        // An action the server does not know gives code 404 and no data, not an exception.
        IResponse refused = PolymerApiUtil.postNafCommonApi("youwan", "4.5.5", unknown, null, IResponse.class);
        assertEquals(404, refused.getCode());
        assertNull(refused.getData());
        // postNafApi is expected to give null for the same URL that postNafCommonApi decoded.
        assertNull(PolymerApiUtil.postNafApi(url, null, IResponse.class));
    }
}
