/*
 * A fragment whose whole view is a spinner: as soon as the view exists it starts the one-click
 * verification, and the listener it passes calls back through the navigator and login set in
 * onAttach. onAttach must run first, since onCreateView builds the spinner from mContext and
 * onViewCreated shows it.
 */
package cn.lm.sdk.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.module.jpush.sdk.JGVerifyManager;

/**
 * The one-click phone login screen. Its host (the login screen's activity) is both its navigator
 * and its phone-auth login; AuthVerifyListener turns the verification's answers into their calls.
 */
public class PhoneLoginAuthFragment extends Fragment {
    Context mContext;
    LoginBack loginBack;
    LoginAuth loginAuth;
    // Set by event 8, so that a later event 1 no longer jumps to AutoLoginFragment.
    boolean isPhoneLoginAuth;
    private ProgressBar loading;

    /**
     * The casts throw ClassCastException when the host activity does not implement both LoginBack
     * and LoginAuth, so a host missing either fails as soon as the fragment attaches.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
        loginBack = (LoginBack) activity;
        loginAuth = (LoginAuth) activity;
    }

    /**
     * No layout is inflated: the ProgressBar built on the host context is the entire view, and
     * loading keeps it for dismissLoading.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loading = new ProgressBar(mContext);
        return loading;
    }

    /**
     * Shows loading and starts the one-click verification once the screen's view exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loading.setVisibility(View.VISIBLE);
        JGVerifyManager.loginAuth(new AuthVerifyListener(this));
    }

    /**
     * Hides the spinner but leaves it in the view tree; loading exists only after onCreateView has
     * run.
     */
    void dismissLoading() {
        loading.setVisibility(View.GONE);
    }
}
