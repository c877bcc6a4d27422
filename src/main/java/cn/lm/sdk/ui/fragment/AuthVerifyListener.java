/*
 * Relays callbacks from the phone verification listener into PhoneLoginAuthFragment, driving its
 * loading state and its navigation through loginBack. The fragment's isPhoneLoginAuth flag is
 * shared across onEvent calls. onResult either hands the content and operator to loginAuth or
 * falls back to a manual login screen.
 */
package cn.lm.sdk.ui.fragment;

import android.text.TextUtils;

import cn.lm.sdk.CallbackResultService;
import cn.lm.sdk.util.SpUtils;
import cn.lm.sdk.util.ToastUitl;

import com.module.jpush.sdk.JGVerifyListener;

import fusion.lm.communal.primary.PolymerParams;

class AuthVerifyListener implements JGVerifyListener {
    final PhoneLoginAuthFragment fragment;

    AuthVerifyListener(PhoneLoginAuthFragment fragment) {
        this.fragment = fragment;
    }

    public void onClicked(boolean clicked) {
        if (fragment.loginBack != null) {
            fragment.loginBack.jump(AutoLoginFragment.class, null);
        }
    }

    public void onEvent(int event, String message) {
//关闭loading
        fragment.dismissLoading();
        if (event == 1) {
            // Once an event 8 has set isPhoneLoginAuth, a later event 1 no longer jumps to
            // AutoLoginFragment.
            if (!fragment.isPhoneLoginAuth && fragment.loginBack != null) {
                fragment.loginBack.jump(AutoLoginFragment.class, null);
            }
        }
        if (event == 8) {
            fragment.isPhoneLoginAuth = true;
        }
    }

    public void onResult(int code, String content, String operator) {
        // Only code 6000 continues the login and records the isPhoneLoginAuth preference, and the
        // loading stays visible in that branch.
        if (code == 6000) {
            SpUtils.setBooleanValue(fragment.mContext, "isPhoneLoginAuth", true);
            fragment.loginAuth.phoneLoginAuth(content, operator);
        } else {
            //关闭loading
            fragment.dismissLoading();
            // Codes above 6000, such as 6001 or 6004, leave isAutoPhoneLogin unchanged.
            if (code < 6000) {
                CallbackResultService.isAutoPhoneLogin = false;
            }
            // The screen follows the vest setting: "0" opens PhoneLoginFragment and "1" opens
            // PhoneLoginFragment3. Any other or empty value jumps nowhere, though the toasts below
            // still run.
            if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("0")) {
                if (fragment.loginBack != null) {
// 跳转手动登录
                    fragment.loginBack.jump(PhoneLoginFragment.class, null);
                }
            } else if (PolymerParams.getInstance() != null && !TextUtils.isEmpty(PolymerParams.getInstance().getIsVest()) && PolymerParams.getInstance().getIsVest().equals("1")) {
                if (fragment.loginBack != null) {
                    fragment.loginBack.jump(PhoneLoginFragment3.class, null);
                }
            }

            if (code == 6001) {
// 取号失败
                ToastUitl.ToastMessage(fragment.mContext, "获取loginToken失败");
            } else if (code == 6004) {
// 正在登录 请稍后再试
                ToastUitl.ToastMessage(fragment.mContext, "正在登录中，稍后再试");
            }
        }
    }
}
