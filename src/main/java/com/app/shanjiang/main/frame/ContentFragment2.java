package com.app.shanjiang.main.frame;

import android.support.v4.app.Fragment;

/**
 * Base of the main tab pages.
 */
public class ContentFragment2 extends Fragment {
}
