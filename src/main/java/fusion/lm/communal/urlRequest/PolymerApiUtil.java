/*
 * Builds and sends encrypted POST requests and turns the encrypted replies into typed response
 * objects. getHeadInfo gathers channel, game and device fields, and callers lay their own
 * parameters on top. encodeNafParams then turns the map into JSON and encrypts it into a p/ts
 * pair, which HttpRequest.post sends. On the way back, processResultInfo decrypts the data field
 * with a key rebuilt from the reply's ts, and postNafApi maps the decrypted JSON onto the
 * requested IResponse class. Both directions use one key rule: the first 16 characters of
 * md5string of a ts value.
 */
package fusion.lm.communal.urlRequest;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.collect.monitor.lmsdk.Distribute;

import fusion.lm.communal.bean.BaseResultInfo;
import fusion.lm.communal.bean.IResponse;
import fusion.lm.communal.bean.ServerResult;
import fusion.lm.communal.primary.PolymerParams;
import fusion.lm.communal.utils.EmulatorCheck;
import fusion.lm.communal.utils.encode.Encryption;
import fusion.lm.communal.utils.encode.MD5Provider;
import fusion.lm.communal.utils.various.DevicesUtils;
import fusion.lm.communal.utils.various.GsonUtil;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.communal.utils.various.ManifestUtil;
import fusion.lm.communal.utils.various.PhoneInfo;
import fusion.lm.means.module.CommonInterface;
import fusion.lm.means.proxy.FusionCommonSdk;

import java.util.HashMap;
import java.util.Map;

public class PolymerApiUtil {

    /**
     * Code that marks a successful reply; processResultInfo decrypts only replies carrying it.
     */
    public static final int SUCESS_CODE = 0;

    /**
     * Returns the raw response text rather than a parsed object; any exception is logged and ""
     * returned.
     */
    public static String postNafDataApi(CommonInterface commonFusionSDKInterface, String url, Map<String, String> map) {
        try {
            Map<String, String> headInfo = getHeadInfo(commonFusionSDKInterface);
            // Caller entries are copied over the header map, so a key present in both takes the
            // caller's value.
            if (map != null) {
                headInfo.putAll(map);
            }
            return HttpRequest.post(url, encodeNafParams(headInfo));
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        }
        return "";
    }

    /**
     * 发送加密请求
     */
    @Deprecated
    public static <T extends IResponse> T postNafApi(String url, Map<String, String> map, ServerResult<T> responseType) {
        // Delegates to the Class-based overload and also stores the result in responseType, so the
        // caller can read it from either place.
        Class<? extends IResponse> responseClassType = responseType.getResponseClassType();
        responseType.setValue(postNafApi(url, map, responseClassType));
        return responseType.getValue();
    }

    /**
     * 发送加密请求
     *
     * @param responseType 返回值类型
     */
    public static <T extends IResponse> T postNafApi(String url, Map<String, String> map, Class<? extends IResponse> responseType) {
        try {
            // No request is sent for an empty or null map or a missing type; the caller gets null
            // instead.
            if (map == null || map.isEmpty()) {
                return null;
            }
            if (responseType == null) {
                return null;
            }
            // HttpRequest.post parses the reply into BaseResultInfo, and processResultInfo
            // decrypts its d field in place when the reply qualifies.
            BaseResultInfo result = processResultInfo(
                    HttpRequest.post(url, encodeNafParams(map), BaseResultInfo.class));
            // A null reply becomes an empty BaseResultInfo so the steps below always have an
            // object to read code and msg from.
            if (result == null) {
                result = new BaseResultInfo();
            }
            LmGameLogger.v("lmgame_sdk", "解密序列化:" + result);
            if (result.getData() != null && result.getData().getD() != null) {
                // After processResultInfo, d holds decrypted JSON text that is parsed into
                // responseType; a fresh instance stands in when parsing yields null, so code, msg
                // and the data block are always copied onto a non-null result.
                String jsonValue = ("" + result.getData().getD()).trim();
                T t = (T) GsonUtil.GsonToBean(jsonValue, responseType);
                if (t == null) {
                    t = (T) responseType.newInstance();
                }
                t.setCode(result.getCode());
                t.setMsg(result.getMsg());
                t.setData(result.getData());
                return t;
            }

            // Reached when the reply has no data or no d, so the result carries only code and msg.
            // newInstance needs an accessible no-argument constructor; if it fails, the catch
            // returns null.
            T t = (T) responseType.newInstance();
            t.setCode(result.getCode());
            t.setMsg(result.getMsg());
            return t;

        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        }
        return null;
    }

    /**
     * Both postNafCommonApi overloads start from the header map and lay detailParams over it, so
     * the map passed on is never empty and the empty-map guard in postNafApi does not trigger.
     */
    public static <T extends IResponse> T postNafCommonApi(CommonInterface commonFusionSDKInterface, String url,
                                                           Map<String, String> detailParams, Class<? extends IResponse> responseType) {
        Map<String, String> params = getHeadInfo(commonFusionSDKInterface);
        if (detailParams != null) {
            params.putAll(detailParams);
        }
        return postNafApi(url, params, responseType);
    }

    public static <T extends IResponse> T postNafCommonApi(String channelName, String channelVersion, String url,
                                                           Map<String, String> detailParams, Class<? extends IResponse> responseType) {
        Map<String, String> params = getHeadInfo(channelName, channelVersion);
        if (detailParams != null) {
            params.putAll(detailParams);
        }
        return postNafApi(url, params, responseType);
    }

    /**
     * The reply comes back unchanged unless code is SUCESS_CODE, data exists and both d and ts are
     * non-empty; only then is d replaced by its decrypted text. A reply with code 1, for example,
     * keeps its ciphertext in d.
     */
    private static BaseResultInfo processResultInfo(BaseResultInfo info) {
        if (info == null) {
            return null;
        }
        if (info.getCode() != SUCESS_CODE) {//结果不是success
            return info;
        }
        if (info.getData() == null) {//数据体为null
            return info;
        }
        if (TextUtils.isEmpty(info.getData().getD())
                || TextUtils.isEmpty(info.getData().getTs())) {//数据值或ts为空
            return info;
        }
        //解密
        String decodeStr = decodeResult(info.getData().getD(), info.getData().getTs());
        LmGameLogger.i("lmgame_sdk", "解密密文:" + decodeStr);
        info.getData().setD(decodeStr);
        return info;
    }

    public static Map<String, String> getHeadInfo(CommonInterface commonFusionSDKInterface) {
        return PolymerApiUtil.getHeadInfo(commonFusionSDKInterface.getChannelName(), commonFusionSDKInterface.getChannelVersion());
    }

    public static Map<String, String> getHeadInfo(String channelName, String channelVersion) {
        // Every value is read at call time from the FusionCommonSdk context and the PolymerParams,
        // PhoneInfo and ManifestUtil helpers, so the map reflects whatever they hold when this
        // runs.
        Context mContext = FusionCommonSdk.getInstance().getContext();
        Map<String, String> map = new HashMap<String, String>();
        // channel and channel_id both carry channelName, just as package_id and from_id below both
        // carry the package id.
        map.put("channel", channelName);
        map.put("channel_id", channelName);
        map.put("platform_version", channelVersion);
        map.put("game_id", PolymerParams.getInstance().getFusionGameId());
        map.put("game_name", PolymerParams.getInstance().getFusionGameName());
        map.put("package_id", PolymerParams.getInstance().getFusionPackageId());
        map.put("from_id", PolymerParams.getInstance().getFusionPackageId());
        map.put("pf_game_id", PolymerParams.getInstance().getFusionPfGameId());

        map.put("tf_planid", PolymerParams.getInstance().getTf_planId());
        Log.e("tf_planid",PolymerParams.getInstance().getTf_planId());

        // 根据清单中配置的采集模块填充channel_parameters
        String manageType = ManifestUtil.getMetaString(mContext, "lm_module_collect_name");
        // The three checks run independently and each overwrites channel_parameters, so the last
        // match wins: a meta value containing both ".TTCollect" and ".KSCollect" sends the KS
        // channel id. With no match the key is absent.
        if (manageType != null && !TextUtils.isEmpty(manageType)) {
            if (manageType.contains(".TTCollect")) {
                map.put("channel_parameters", Distribute.getInstance().getTTChannelId());
            }
            if (manageType.contains(".GDT")) {
                map.put("channel_parameters", Distribute.getInstance().getGDTChannelId());
            }
            if (manageType.contains(".KSCollect")) {
                map.put("channel_parameters", Distribute.getInstance().getKs_channelId());
            }
        }

        map.put("tf_pfname", PolymerParams.getInstance().getTf_pfname());
        map.put("version", PolymerParams.SDK_VERSION);
        map.put("version_int", "5");
        map.put("game_version", ManifestUtil.getVersionName(mContext));
        map.put("imei", PhoneInfo.getInstance(mContext).getImei());
        map.put("oaid", PhoneInfo.getInstance(mContext).getOAID());
        map.put("mac", PhoneInfo.getInstance(mContext).mac);
        map.put("deviceId", PhoneInfo.getInstance(mContext).deviceInfo);
        map.put("utma", PhoneInfo.getInstance(mContext).utma);
        map.put("screen", PhoneInfo.getInstance(mContext).resolution);
        map.put("model", PhoneInfo.model);
        map.put("brand", PhoneInfo.brand);
        map.put("os", "1");
        map.put("os_api", "" + PhoneInfo.getInstance(mContext).androidLevel);
        map.put("os_version", PhoneInfo.getInstance(mContext).androidVersion);
        map.put("simulator", PhoneInfo.getInstance(mContext).isEmulator);
        map.put("isroot", PhoneInfo.getInstance(mContext).isRoot);
        map.put("serial", PhoneInfo.getInstance(mContext).serial);
        map.put("serial_number", PhoneInfo.getInstance(mContext).serialNumber);
        map.put("imsi", PhoneInfo.getInstance(mContext).IMSI);
        map.put("android_id", PhoneInfo.getInstance(mContext).android_Id);
        map.put("net", PhoneInfo.getInstance(mContext).getNetWorkType());
        map.put("operators", PhoneInfo.getInstance(mContext).operatCodeStr);

        map.put("location", PhoneInfo.getInstance(mContext).getLocation());

        map.put("local_uuid", PhoneInfo.getInstance(mContext).uuidstr);
        map.put("package_name", ManifestUtil.getPackageName(mContext));
        // is_qemu carries the string form of pingQemu's result, while the other emulator checks
        // are sent as "1" or "0".
        map.put("is_qemu", "" + EmulatorCheck.pingQemu());
        map.put("cpuinfo", DevicesUtils.getSimpleCpuInfo());
        map.put("has_x86", EmulatorCheck.checkX86() ? "1" : "0");
        map.put("has_lightsensor", DevicesUtils.hasLightSensorManager(mContext) ? "1" : "0");
        map.put("has_bin", EmulatorCheck.checkStaticBin() ? "1" : "0");
        map.put("abis", PhoneInfo.getInstance(mContext).abi);

        LmGameLogger.i("lmgame_sdk", "imei === :" + PhoneInfo.getInstance(mContext).IMEI);
        LmGameLogger.i("lmgame_sdk", "oaid === :" + PhoneInfo.getInstance(mContext).OAID);
        LmGameLogger.i("lmgame_sdk", "utma === :" + PhoneInfo.getInstance(mContext).utma);
        /**安卓10则传oaid*/
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (PhoneInfo.getInstance(mContext).OAID == null || PhoneInfo.getInstance(mContext).OAID.equals("")) {
                map.put("unique_label", "UUID");
            } else {
                map.put("unique_label", "OAID");
            }
        } else {
            if (PhoneInfo.getInstance(mContext).IMEI == null || PhoneInfo.getInstance(mContext).IMEI.equals("")) {
                map.put("unique_label", "UUID");
            } else {
                map.put("unique_label", "IMEI");
            }
        }
        // Fixed defaults: an empty phone, not bound, not real-name verified.
        map.put("phone", "");
        map.put("is_bind_phone", "0");
        map.put("is_realname", "0");
        return map;
    }

    /**
     * 加密请求参数
     */
    public static Map<String, String> encodeNafParams(Map<String, String> map) {
        // The whole map becomes one JSON string, so every field travels only inside the
        // ciphertext.
        String json = GsonUtil.GsonToString(map);
        LmGameLogger.v("lmgame_sdk", "加密前的参数:" + json);
        // key1 is random and goes out in clear as ts; the key is derived from it alone, so the
        // receiver can rebuild it the same way decodeResult does.
        String key1 = getRandomMd5string();
        String key2 = MD5Provider.md5string(key1);
        String key3 = System.currentTimeMillis() + "";

        String aestempKey = key2 + key2;
        aestempKey = getEncKey(aestempKey, key3);

        LmGameLogger.e("key1:" + key1);
        LmGameLogger.e("key2:" + key2);
        LmGameLogger.e("key3:" + key3);
        LmGameLogger.e("aestempkey:" + aestempKey);

        // getEncKey appended the 13-digit millisecond string and this drops exactly 13 characters
        // again, so the time never affects the key. For a key2 beginning "0123456789abcdef", the
        // key is "0123456789abcdef". This relies on currentTimeMillis having 13 digits.
        aestempKey = aestempKey.substring(0, aestempKey.length() - 13);
        String encryptData = Encryption.encrypt(json, aestempKey);

        HashMap<String, String> params = new HashMap<>();
        // Only p and ts are posted; none of the plain parameters are sent alongside.
        params.put("p", encryptData);
        params.put("ts", key1);
        return params;
    }

    /**
     * @Description:md5二次加密生成随机的key
     */
    private static String getRandomMd5string() {
        String temp2;
        String time = System.currentTimeMillis() + "";
        LmGameLogger.e("time:" + time);
        String temp1 = MD5Provider.md5string(time);
        LmGameLogger.e("temp1:" + temp1);
        int hashCode = temp1.hashCode();
        LmGameLogger.e("hahsCode:" + hashCode);
        String rN = ranNumber();
        LmGameLogger.e("rN:" + rN);
        // The seed joins the hash code of md5string(time), the time itself and ten random digits,
        // and is hashed again. For example, hashCode -5, time T and digits 0481992735 give
        // md5string("-5" + T + "0481992735").
        temp2 = hashCode + time + rN;
        String md5string = MD5Provider.md5string(temp2);
        LmGameLogger.e("md5string:" + md5string);
        return md5string;
    }

    /**
     * 生成10位随机数字串
     */
    private static String ranNumber() {
        String str = "";
        for (int i = 0; i < 10; i++) {
            // Math.random() lies in [0,1), so scaling by 10 and truncating gives one digit from 0
            // to 9; ten rounds give a 10-character string that may start with 0.
            double Ran = Math.random() * 10;
            int iRan = (int) Ran;
            str += iRan;
        }
        return str;
    }

    /**
     * @Description:解码
     */
    private static String decodeResult(String ciphertext, String ts) {
        // Empty ciphertext or ts yields "" instead of an attempt to decrypt.
        if (TextUtils.isEmpty(ciphertext) || TextUtils.isEmpty(ts)) {
            return "";
        }
        // Mirrors encodeNafParams: md5string of the reply's ts is doubled and cut to 16
        // characters, and the time that getEncKey appends is stripped again two lines later.
        String key2 = MD5Provider.md5string(ts);
        String key3 = System.currentTimeMillis() + "";

        String aestempKey = key2 + key2;
        aestempKey = getEncKey(aestempKey, key3);
        aestempKey = aestempKey.substring(0, aestempKey.length() - 13);
        return Encryption.decrypt(ciphertext, aestempKey);

    }

    /**
     * @param aestempKey 密钥相加
     * @param time       当前的毫秒值
     * @Description:密钥16位+手机当前的毫秒值(13位)
     */
    public static String getEncKey(String aestempKey, String time) {
        try {
            String enckey = new String();
            int i = 0;
            int maxlength = aestempKey.length();
            // Copies characters until 16 are taken or the input runs out, then appends time. A
            // 40-character input gives its first 16 characters plus time, while "abc" gives "abc"
            // plus time. A null input throws, which is logged, and "" is returned.
            while (i <= maxlength - 1 && (enckey.length() < 16)) {
                enckey += (aestempKey.charAt(i));
                i++;
            }
            enckey = enckey + time;
            return enckey;
        } catch (Exception e) {
            LmGameLogger.Ex("lmgame_sdk", e);
        }
        return "";
    }
}
