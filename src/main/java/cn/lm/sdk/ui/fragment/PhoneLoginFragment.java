package cn.lm.sdk.ui.fragment;

import android.app.Fragment;

/**
 * The login host's manual phone login screen when IsVest is "0", a target of the one-click
 * login's jumps.
 */
public class PhoneLoginFragment extends Fragment {
}
