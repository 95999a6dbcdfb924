package com.mivevel.handdriver.sliding;

import android.support.v4.app.Fragment;

/**
 * Right-hand secondary menu. MainActivity sets the menu mode to LEFT, so it is never shown and
 * has no content.
 */
public class MenuFragment2 extends Fragment {
}
