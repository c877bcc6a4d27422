/*
 * Hosts the Unity player as the game's only screen and bridges it to the FusionCommonSdk login,
 * payment and data-reporting calls. onCreate builds the persisted device id, full-screen window,
 * player, splash dialog, temperature listener and crash reporter, then starts SDK init. Each
 * lifecycle, key and motion callback is forwarded to the player, the SDK, or both. Unity calls the
 * public methods by name, and the activity answers through UnitySendMessage to
 * "_AppRoot".OnNativeMessage with strings shaped "Tag" or "Tag#json". The SdkInited flag, set by
 * the init callback, gates CallSDKLogin.
 */
package com.garrelio.ynjg;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.IUnityPlayerLifecycleEvents;
import com.unity3d.player.UnityPlayer;

import fusion.lm.communal.utils.various.GsonUtil;
import fusion.lm.communal.utils.various.LmGameLogger;
import fusion.lm.means.callback.FusionsdkListener;
import fusion.lm.means.proxy.FusionCommonSdk;
import fusion.lm.means.proxy.FusionPayParams;
import fusion.lm.means.proxy.FusionUserExtraData;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivity extends Activity implements IUnityPlayerLifecycleEvents, SensorEventListener {

    protected UnityPlayer mUnityPlayer;
    private static final int PERMISSION_REQUEST_CODE = 1024;

    private final int START_GAME_SCREEN = 0;
    private final int START_TUTORIAL = 1;
    private final int COMPLETE_TUTORIAL = 2;
    private final int START_RESOURCE = 3;
    private final int FINISH_RESOURCE = 4;
    private final int START_EXTRACTION = 5;
    private final int FINISH_EXTRACTION = 6;
    private final int START_CHARACTER_CREATION = 7;
    private final int FINISH_CHARACTER_CREATION = 8;
    private final int ENTER_GAME_PLAY_SCENE = 9;

    /**
     * Holds a random UUID persisted in preferences, not a hardware id; "0" is the unset sentinel
     * that getImei returns when nothing is stored.
     */
    private static String imei = "0";
    private static int subChannelId;

    /**
     * Starts false and is only ever set to true, by the screenInfo callback, so IsNotchScreen
     * reports false until that callback sees a notch.
     */
    private boolean notchScreen = false;

    private SplashDialog mSplashDialog;

    // Setup activity layout
    @Override protected void onCreate (Bundle savedInstanceState)
    {
        // Window features must be requested before setContentView, so this and openFullScreenModel
        // run before the player view is attached.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        String exampleString = "exampleString";
        String uniqueValue = UUID.nameUUIDFromBytes(exampleString.getBytes()).toString();
        System.out.println("Unique value for '" + exampleString + "' is: " + uniqueValue);

        //获取imei
        imei = getImei();
        // First launch: getImei finds nothing and returns "0", so a fresh UUID is made and stored;
        // later launches read the same value back.
        if ("0".equals(imei)) {
            imei = UUID.randomUUID().toString();
            setImei(imei);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 全屏模式，支持异形屏的设备，全屏展示
            openFullScreenModel(this);
        }

        // The possibly rewritten command line is put back into the intent before the UnityPlayer
        // is constructed with this activity.
        String cmdLine = updateUnityCommandLineArguments(getIntent().getStringExtra("unity"));
        getIntent().putExtra("unity", cmdLine);

        mUnityPlayer = new UnityPlayer(this, this);
        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
        // Covers the player until Unity calls hideSplash.
        mSplashDialog = new SplashDialog(this);
        mSplashDialog.show();

        // A device without the sensor gets no events, so GetDeviceTemperature stays 0.
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_AMBIENT_TEMPERATURE), SensorManager.SENSOR_DELAY_NORMAL);

        //腾讯buggly
        Context mContext = getApplicationContext();
        Log.d("TAG", "=============》 ");
        // Channel and version are attached later through SetBuglyAppInfo, once Unity knows them.
        CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", false);

        screenInfo();

        initsdk();

    }

    /**
     * Lets the window draw into the display cutout and hides the status and navigation bars;
     * onCreate calls it only on API 28 and up, where layoutInDisplayCutoutMode exists.
     */
    public void openFullScreenModel(Activity activity) {
        // 全屏展示
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 支持异形屏，使用短边模式
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Short-edges mode lets content extend into a cutout on the short edges of the screen in
        // both orientations.
        lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        activity.getWindow().setAttributes(lp);
        // ORs onto the current flags so visibility bits set elsewhere are kept rather than
        // cleared.
        int flag =
                activity.getWindow().getDecorView().getSystemUiVisibility() |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION; // 隐藏虚拟按键
        activity.getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    public void SetBuglyAppInfo(String versionName, String channelName)
    {
        //腾讯buggly
        Context mContext = getApplicationContext();
        CrashReport.setAppChannel(mContext, channelName);
        CrashReport.setAppVersion(mContext, versionName);
    }

    // When Unity player unloaded move task to background
    @Override
    public void onUnityPlayerUnloaded() {
        // Unloading keeps the process and the task alive, only sending the task to the background.
        moveTaskToBack(true);
    }

    // Callback before Unity player process is killed
    @Override
    public void onUnityPlayerQuitted() {
        // Ends the whole process once the player has quit, so no SDK or activity state survives
        // into a later launch.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override protected void onNewIntent(Intent intent)
    {
        // Keep the latest intent available to Unity and the SDK.
        setIntent(intent);
        // setIntent runs first so that any later getIntent call, in this class or from Unity, sees
        // the new intent rather than the launch one.
        mUnityPlayer.newIntent(intent);

        FusionCommonSdk.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        Log.e("Tag", "-------onDestroy-----");

        // The temperature listener is removed before the player is destroyed, so no sensor
        // callback runs against a destroyed activity.
        FusionCommonSdk.getInstance().onDestroy(this);
        ((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);

        mUnityPlayer.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mUnityPlayer.pause();

        FusionCommonSdk.getInstance().onPause(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();

        FusionCommonSdk.getInstance().onResume(this);


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FusionCommonSdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        FusionCommonSdk.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        FusionCommonSdk.getInstance().onRestart(this);
    }


    @Override
    protected void onStop() {
        // Unlike the other lifecycle hooks, the SDK is told before super.onStop, while the
        // activity is still fully started.
        FusionCommonSdk.getInstance().onStop(this);
        super.onStop();

    }

    @Override public void onLowMemory()
    {
        super.onLowMemory();
        mUnityPlayer.lowMemory();
    }

    @Override public void onTrimMemory(int level)
    {
        super.onTrimMemory(level);
        // Only the running-critical level is passed on; milder trim levels leave the player alone.
        if (level == TRIM_MEMORY_RUNNING_CRITICAL)
        {
            mUnityPlayer.lowMemory();
        }
    }

    @Override public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
        FusionCommonSdk.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the code used by RequestVoicePermissions is answered to Unity; every other code
        // still reaches the SDK below.
        if (PERMISSION_REQUEST_CODE == requestCode) {
            JSONObject jsonObj = new JSONObject();
            // Only the first result decides, which is BLUETOOTH_CONNECT from
            // RequestVoicePermissions; an empty array, as when the request is cancelled, counts as
            // not granted.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //已获取权限
                try {
                    jsonObj.put("code", 1);
                    jsonObj.put("msg", "已授权");
                } catch (Exception e) {
                }
            } else {
                //未获取权限
                try {
                    jsonObj.put("code", 0);
                    jsonObj.put("msg", "未授权");
                } catch (Exception e) {
                }
            }
            // Same "VoiceResultEvent#" message that RequestVoicePermissions sends directly when no
            // request is needed, with code 1 for granted and 0 for denied.
            String nativeMessage = "VoiceResultEvent#" + jsonObj.toString();
            UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", nativeMessage);
        }

        FusionCommonSdk.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // Hook for adjusting the Unity command line; returns it unchanged.
    protected String updateUnityCommandLineArguments (String cmdLine)
    {
        return cmdLine;
    }

    @Override public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
        FusionCommonSdk.getInstance().onWindowFocusChanged(this, hasFocus);
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Multi-character events go straight to the player; the rest take the normal path, which
        // reaches onKeyDown and onKeyUp.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
            return mUnityPlayer.injectEvent(event);

        return super.dispatchKeyEvent(event);
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up, including the one that ends a Back press, goes to the player.
        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back press goes to the SDK exit flow and is consumed; auto-repeats from a
        // held key fall through to the player.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            FusionCommonSdk.getInstance().FusionExit(this);
            return true;
        }

        return mUnityPlayer.injectEvent(event);
    }

    @Override public boolean onGenericMotionEvent(MotionEvent event)
    {
        return mUnityPlayer.injectEvent(event);
    }

    private void screenInfo() {
        // The result arrives through the callback, so notchScreen is not yet set when onCreate
        // goes on to initsdk.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                Log.i("TAG", "Is this screen notch? " + notchScreenInfo.hasNotch);

                if (notchScreenInfo.hasNotch) {
                    notchScreen = true;
                }
            }
        });
    }


    //-------------------------------------------------------------------//
    public float GetScreenBrightness()
    {
        float fValue = 0.5f;
        try {
            // The brightness setting is an int from 0 to 255, scaled to 0..1, so 128 gives about
            // 0.502; if the read fails, 0.5 is returned.
            int nVal = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            fValue = nVal / 255.f;
        }
        catch (Exception e) {
        }
        return fValue;
    }

    public String accessToken = null;
    public String userId = null;
    public String userName = null;

    public String GetSDKTag() {
        return "";
    }

    public boolean IsNotchScreen() {
        return notchScreen;
    }

    //接口实现
    boolean SdkInited = false;  //sdk是否初始化过

    /**
     * Counters for consecutive failures; initFailedCount is reset on init success and
     * loginFailedCount on login success.
     */
    int initFailedCount = 0;
    int loginFailedCount = 0;

    private static String logTag = "SdkTag";

    public void initsdk() {

        Log.e(logTag, "SdkInit --------------------------------------------");
        FusionCommonSdk.getInstance().FusionInit(this, new FusionsdkListener() {

            @Override
            public void initSuc(String params) {
                Log.e(logTag, "收到回调初始化成功: " + params);

                SdkInited = true;  //设置已初始化标志
                initFailedCount = 0;

            }

            @Override
            public void initFailed(String errMsg) {
                SdkInited = false;  //设置未初始化标志

                Log.e(logTag, "收到回调初始化失败: " + errMsg);

                initFailedCount += 1;
                // Trace: the first failure makes the count 1 and retries, the second makes it 2
                // and retries, the third makes it 3 and shows errMsg instead, so there are at most
                // three attempts.
                if (initFailedCount < 3) {
                    initsdk();   //失败就重新初始化
                } else {
                    Toast.makeText(UnityPlayerActivity.this, errMsg, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onLoginFailed(String msg) {
            }

            @Override
            public void onLoginSuc(String loginJSONString) {
                Log.e(logTag, "收到回调登录成功");

                //重置登录错误次数
                loginFailedCount = 0;

                JSONObject loginJSON = null;
                try {

                    // A missing user_id or new_sign throws, so the catch logs it and Unity gets no
                    // AuthSuccess message.
                    loginJSON = new JSONObject(loginJSONString);
                    String user_id = loginJSON.getString("user_id");
                    String new_sign = loginJSON.getString("new_sign");

                    JSONObject jsonMap = new JSONObject();
                    jsonMap.put("account", user_id); //账号
                    jsonMap.put("accessToken", new_sign); //令牌
                    jsonMap.put("ext", loginJSONString);

                    // Unity receives user_id as account, new_sign as accessToken and the full raw
                    // login JSON as ext.
                    String nativeMessage = "AuthSuccess#" + jsonMap.toString();
                    Log.e("SdkTag", "AuthSuccess");
                    UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", nativeMessage);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onLogout(boolean relogin) {
                Log.e(logTag, "收到回调登出 " + relogin);

                // Unity is told about the logout first; with relogin the SDK login restarts a
                // second later through CallSDKLogin's init check.
                userId = "";

                String nativeMessage = "LogoutSuccess";
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", nativeMessage);

                if (relogin) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            /*登入游戏场景*/
                            CallSDKLogin();
                        }
                    }, 1000);
                }

            }

            @Override
            public void onPaySuc(String msg) {
                Log.e(logTag, "收到回调\u2f40付成功:" + msg);
            }

            @Override
            public void onPayFail(String msg) {
                Log.e(logTag, "收到回调\u2f40付失败:" + msg);

            }

            @Override
            public void onExit() {
                Log.e(logTag, "收到回调退出 onExit");
                //真正退出游戏的接口
                finish();
                System.exit(0);

            }

            @Override
            public void onResult(int code, String msg) {
                Log.e(logTag, "收到回调其他 code=" + code + " msg=" + msg);

            }
        });
    }

    //-------------------------------------------------------------------//

    /**
     * 获取subChannelId的值
     */
    public int getSubChannelId(){
        return subChannelId;
    }

    /**
     * 读取本地imei
     */
    public String getImei(){
        // Private preferences file and key are both "imei"; the "0" default is the sentinel
        // onCreate checks.
        SharedPreferences preferences = getSharedPreferences("imei", Context.MODE_PRIVATE);
        return preferences.getString("imei", "0");
    }

    /**
     * 把imei存到本地
     */
    public void setImei(String imeiStr){
        SharedPreferences preferences = getSharedPreferences("imei", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("imei", imeiStr);
        // commit writes synchronously, so the id is on disk before onCreate moves on.
        editor.commit();
    }

    public void CallSDKLogin() {
        //sdk未初始化时，1秒后重试登录
        if (SdkInited) {
            FusionCommonSdk.getInstance().FusionLogin(this);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    /*登入游戏场景*/
                    CallSDKLogin();
                }
            }, 1000);
        }

    }

    public void CallSDKLoginFinsh(String jsonData){
        Log.e(logTag, "CallSDKLoginFinsh:" + "111111111 " + jsonData);
    }

    //---退出登陆
    public void CallSDKLogout() {

        Log.e(logTag, "CallSDKLogout:" + "111111111 ");

        // Unity hears LogoutSuccess at once; the SDK logout, with relogin set to true, runs 800 ms
        // later on the Handler.
        String nativeMessage = "LogoutSuccess";
        UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", nativeMessage);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                FusionCommonSdk.getInstance().FusionLogout(UnityPlayerActivity.this, true);
            }
        }, 800);
    }

    public void CallSDKShowMenu() {
    }

    public void CallSDKHideMenu() {
    }

    public void CallSDKExit() {
    }

    public void ShowQuitAlert() {
    }

    public void CallSDKSendData(String jsonData) {

        Log.e(logTag, "CallSDKSendData:" + "111111111 " + jsonData);

        try {
            JSONObject data = new JSONObject(jsonData);
            // Any missing key or non-numeric number throws into the catch below, so nothing is
            // submitted for that call.
            int type = data.getInt("action");                   //上报类型

            String roleId = data.getString("role_id");               //角色id
            String roleName = data.getString("role_name");           //角色名
            String rolelevel = data.getString("role_level");         //角色等级
            String serverId = data.getString("server_id");           //服务器ID
            String serverName = data.getString("server_name");        //服务器名

            String vipLevel = data.getString("vip_level");
            // role_create_time arrives in milliseconds as a string and is cut to whole seconds;
            // for example, 123456789 gives 123456.
            long lCreateTime = Long.parseLong(data.getString("role_create_time"));
            int iCreateTime = (int) (lCreateTime / 1000);        //角色创建时间(秒)

            String guildName = data.getString("guildName");     //公会名称
            String guildId = data.getString("guildId");       //公会ID
            String inJob    = data.getString("job");     //角色职业id
            String power    = data.getString("power");       //角色战力

            // job must parse as an int; 1 to 4 map to fixed profession names and any other value
            // gives an empty name.
            int job         = Integer.parseInt(inJob);          //角色职业id
            String roleJob  = null;   //角色职业名称
            switch (job){
                case 1:{
                    roleJob = "神策(血屠)";
                    break;
                }
                case 2:{
                    roleJob = "梦华(玄音)";
                    break;
                }
                case 3:{
                    roleJob = "龙渊(龙吟)";
                    break;
                }
                case 4:{
                    roleJob = "沧海(焚寂)";
                    break;
                }
                default:{
                    roleJob = "";
                    break;
                }
            }

            FusionUserExtraData userData = new FusionUserExtraData();
            userData.setServerId(serverId);//服务器id
            userData.setServerName(serverName);//服务器名
            userData.setRoleId(roleId);//角色id
            userData.setRoleName(roleName);//角色名字
            userData.setRoleLevel(Integer.parseInt(rolelevel));//角色等级
            userData.setProfessionId(inJob);//角色职业id
            userData.setProfession(roleJob);     //角色职业名称
            userData.setPower(power);//角色战力
            userData.setVip(Integer.parseInt(vipLevel));//vip等级
            userData.setRoleGender("");//角色性别
            userData.setPayTotal(0);//现在就写0
            userData.setRemainCoinNum(0);//现在就写0
            userData.setPartyId(guildId);//帮派id
            userData.setPartyName(guildName);//帮派名称
            userData.setPartyRoleId(0);//帮贡
            userData.setRoleCreateTime(iCreateTime);//角色创建时间(秒)
            userData.setPartyRoleName("无");//帮派职位：无
            userData.setBanlance("0");//余额
            userData.setFriendShip("无");//好友关系

            // action 0, 1 and 2 map to data types 2, 3 and 4, and only type 4 carries a level-up
            // time in seconds; any other action sets no data type.
            switch (type) {
                case 0: {
                    userData.setDataType(2);  //进入游戏

                    break;
                }
                case 1: {
                    userData.setDataType(3); //创建角色

                    break;
                }
                case 2: {
                    userData.setDataType(4); //角色升级
                    userData.setRoleLevelUpTime((int) (System.currentTimeMillis() / 1000));  //系统时间,单位 S

                    break;
                }
            }
            FusionCommonSdk.getInstance().FusionSubmitData(this, userData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns {"path":"createorder","ext":"{}"}, where ext holds the two-character string "{}"
     * rather than a nested object.
     */
    public String CallPreSDKPay() {
        JSONObject params = new JSONObject();
        try {
            params.put("path", "createorder");
            params.put("ext", "{}");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    public void CallSDKPay(String accountID, String sProductID, String sProductName, String sProductDesc, int Price, int dbSubChannelID, int dbServerID, int dbRoleLevel, String sServerID,
            String sServerName, String sRoleID, String sRoleName, int roleLevel, String sVip, String sOrderId, String sImei, String sType) {
        try {
            FusionPayParams payParams = new FusionPayParams();

            // With one item bought, Price is used as both the unit and the total price.
            payParams.setBuyNum(1);
            payParams.setCallBackUrl("https://sdk.example/paynotify/notify");
            payParams.setExtension(sImei);
            payParams.setOrderId(sOrderId);
            payParams.setPartyName("无");    //无帮派,直接写死
            payParams.setPer_price(Price);
            payParams.setProductDesc(sProductDesc);
            payParams.setProductId(sProductID);
            payParams.setProductName(sProductName);
            payParams.setRatio(100);
            payParams.setRemainCoinNum(0);//现在就写0
            payParams.setRoleId(sRoleID);
            payParams.setRoleLevel(roleLevel);
            payParams.setRoleName(sRoleName);
            payParams.setServerId(sServerID);
            payParams.setServerName(sServerName);
            payParams.setTime(System.currentTimeMillis());
            payParams.setTotalPrice(Price);
            payParams.setVip(sVip);
            // The parameters are serialized only for the log line; FusionPay gets the object
            // itself.
            String payResultString = GsonUtil.GsonToString(payParams);

            LmGameLogger.d(logTag, "支付参数:" + payResultString);
            FusionCommonSdk.getInstance().FusionPay(UnityPlayerActivity.this, payParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void RequestVoicePermissions() {
        Log.e(logTag, "-----------RequestVoicePermissions");
        //Android 12及以上需要申请蓝牙权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_DENIED
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Log.e(logTag, "-----------请求授权");
            // 请求权限
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
            }, PERMISSION_REQUEST_CODE);
        } else { //权限已经被授予
            //已获取权限
            try {
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("code", 1);
                jsonObj.put("msg", "已授权");
                String nativeMessage = "VoiceResultEvent#" + jsonObj.toString();
                Log.e("SdkTag", nativeMessage);
                UnityPlayer.UnitySendMessage("_AppRoot", "OnNativeMessage", nativeMessage);
            } catch (Exception e) {

            }
        }
    }

    public void CallGameLog(int param) {

    }

    private float deviceTemperature;

    public float GetDeviceTemperature() {

        return deviceTemperature;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            // Ambient temperature sensors report degrees Celsius in values[0]; only the latest
            // reading is kept.
            deviceTemperature = event.values[0];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void CallSDKRestart() {
        // Relaunches the app's launcher activity, then ends the current process, so the game
        // starts again from onCreate.
        Intent intent = getPackageManager()
                .getLaunchIntentForPackage(getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        System.exit(0);
    }

    public void jumpWebView(String url) {
        Log.i("SdkTag", "jumpWebView url:" + url);
        // The URL goes to WebviewActivity as the "url" extra, which that activity reads in
        // onCreate.
        new Handler().post(new Runnable() {
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putSerializable("url", url);
                Intent intent = new Intent(UnityPlayerActivity.this, WebviewActivity.class);
                intent.putExtras(bundle);//跳转
                startActivity(intent);
            }
        });
    }

    public void hideSplash() {
        Log.i("SdkTag", "hideSplash :");
        // Unity calls this on its own thread; the splash was added on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSplashDialog.dismiss();
            }
        });

    }
}
