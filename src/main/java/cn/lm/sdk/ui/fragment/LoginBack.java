/*
 * The host activity's navigation contract, cast from the activity in
 * PhoneLoginAuthFragment.onAttach just as LoginAuth is.
 */
package cn.lm.sdk.ui.fragment;

import android.os.Bundle;

/**
 * The login host's navigator: shows the given login screen.
 */
public interface LoginBack {
    void jump(Class<?> fragment, Bundle bundle);
}
