package cn.lm.sdk.ui.fragment;

import android.app.Fragment;

/**
 * The login host's automatic login screen, a target of the one-click login's jumps.
 */
public class AutoLoginFragment extends Fragment {
}
