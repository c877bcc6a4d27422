/*
 * Holds service base addresses in one eagerly created instance and builds request URLs from them.
 * getBaseUrl picks a fixed address by TYPE_ constant, switches it to the test host when
 * ReleaseSwitch.ON_LINE is false, and records it in the matching field. The getUrl overloads then
 * add a path segment or ct/ac query parameters. init fills the same fields from JSON, and
 * getNotice returns whichever notice value was written last.
 */
package fusion.lm.communal.urlRequest;

import android.text.TextUtils;

import fusion.lm.communal.ReleaseSwitch;

import org.json.JSONException;
import org.json.JSONObject;

public class PolymerUrls {
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares
     * these fields.
     */
    private static PolymerUrls _instance = new PolymerUrls();
    private String zf;
    private String user;
    private String hb;
    private String n_hb; //新红包
    private String rha;
    private String pfa;
    private String pfp;
    private String pfl;
    private String notice_x;
    private String notice_y;
    public static String PARPY_URL = "";

    public static PolymerUrls getInstance() {
        return _instance;
    }

    public void init(String urls) {
        // Empty input leaves every field as it was; malformed JSON throws before any assignment,
        // so it too changes nothing, while keys missing from valid JSON become "".
        if (TextUtils.isEmpty(urls)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(urls);
            zf = jsonObject.optString("zf", "");
            user = jsonObject.optString("user", "");
            hb = jsonObject.optString("hb", "");
            n_hb = jsonObject.optString("n_hb", "");
            rha = jsonObject.optString("rha", "");
            pfa = jsonObject.optString("pfa", "");
            pfp = jsonObject.optString("pfp", "");
            pfl = jsonObject.optString("pfl", "");
            notice_x = jsonObject.optString("notice_x", "");
            notice_y = jsonObject.optString("notice_y", "");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * These constants select a case in getBaseUrl; any other value yields an empty base.
     */
    public static final int TYPE_ZF = 0;
    public static final int TYPE_USER = 1;
    public static final int TYPE_HB = 2;
    public static final int TYPE_RHA = 3;
    public static final int TYPE_PFA = 4;
    public static final int TYPE_PFP = 5;
    public static final int TYPE_PFL = 6;
    public static final int TYPE_NOTICE_X = 7;
    public static final int TYPE_NOTICE_Y = 8;


    public String getUrl(int type, String param) {
        StringBuffer suffix = getBaseUrl(type);
        // Puts one slash before param when the base lacks a trailing one: a TYPE_ZF base ending
        // "/v1/pay" becomes "/v1/pay/" plus param, a TYPE_RHA base already ends in "/", and an
        // unknown type gives "/" plus param.
        if (!suffix.toString().endsWith("/")) {
            suffix.append("/");
        }
        return suffix.append(param).toString();
    }

    public String getUrl(int type, String ct, String ac) {
        return getUrl(getBaseUrl(type).toString(), ct, ac);
    }

    public String getUrl(String baseurl, String ct, String ac) {
        return getUrlStringBuffer(baseurl, ct, ac).toString();
    }

    public StringBuffer getUrlStringBuffer(String baseurl, String ct, String ac) {
        StringBuffer sb = new StringBuffer(baseurl);
        // "?" and "&" are always appended, even for empty ct or ac: ct "user" with empty ac gives
        // base plus "?ct=user&", and both empty give base plus "?&".
        sb.append("?");
        if (!TextUtils.isEmpty(ct)) {
            sb.append("ct=").append(ct);
        }
        sb.append("&");
        if (!TextUtils.isEmpty(ac)) {
            sb.append("ac=").append(ac);
        }
        return sb;
    }


    public StringBuffer getBaseUrl(int type) {
        StringBuffer baseurl = null;
        switch (type) {
            case TYPE_ZF:
                // Each case overwrites its field with a fixed address, replacing for that type
                // whatever init stored. TYPE_HB writes n_hb, so hb is set only by init, and the
                // two notice types get the same address.
                zf = replaceDebugDomain("https://account.sdkhost.example/v1/pay");
                baseurl = new StringBuffer(zf);
                break;
            case TYPE_USER:
                user = replaceDebugDomain("https://account.sdkhost.example/v1/personal");
                baseurl = new StringBuffer(user);

                break;
            case TYPE_HB:
                n_hb = replaceDebugDomain("https://account.sdkhost.example/v1/new_hongbao");
                baseurl = new StringBuffer(n_hb);

                break;
            case TYPE_RHA:
                rha = replaceDebugDomain("https://rh-api.sdkhost.example/");
                baseurl = new StringBuffer(rha);

                break;
            case TYPE_PFA:
                pfa = replaceDebugDomain("https://pf-api.sdkhost.example/");
                baseurl = new StringBuffer(pfa);

                break;
            case TYPE_PFP:
                pfp = replaceDebugDomain("https://pf-pay.sdkhost.example/");
                baseurl = new StringBuffer(pfp);

                break;
            case TYPE_PFL:
                pfl = replaceDebugDomain("https://pf-log.sdkhost.example/");
                baseurl = new StringBuffer(pfl);

                break;
            case TYPE_NOTICE_X:
                notice_x = replaceDebugDomain("https://account.sdkhost.example/v1/notice");
                baseurl = new StringBuffer(notice_x);
                break;
            case TYPE_NOTICE_Y:
                notice_y = replaceDebugDomain("https://account.sdkhost.example/v1/notice");
                baseurl = new StringBuffer(notice_y);
                break;
            default:
                baseurl = new StringBuffer();
                break;
        }
        return baseurl;
    }

    //非线上环境时将域名替换成测试域名
    private String replaceDebugDomain(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String r_url = url;
        // When not on line, every occurrence of the production host text is replaced by the test
        // host and the path is kept; an empty url passes through unchanged.
        if (!ReleaseSwitch.ON_LINE) {
            String str = "sdkhost.example";
            String replaceStr = "sdkhost-test.example";
            r_url = url.replace(str, replaceStr);
        }
        return r_url;
    }

    public String getNotice(boolean isnew) {
        // true selects notice_y and false selects notice_x; either is null until init or the
        // matching getBaseUrl case has set it.
        return isnew ? notice_y : notice_x;
    }
}
