package com.mivevel.handdriver.base;

import android.support.v4.app.Fragment;

/** Base of the app's fragments; MainActivity switches its content among them. */
public class BaseFragment extends Fragment {
}
