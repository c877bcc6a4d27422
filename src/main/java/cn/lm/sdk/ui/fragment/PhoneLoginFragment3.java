package cn.lm.sdk.ui.fragment;

import android.app.Fragment;

/**
 * The login host's manual phone login screen when IsVest is "1", a target of the one-click
 * login's jumps.
 */
public class PhoneLoginFragment3 extends Fragment {
}
