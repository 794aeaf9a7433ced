package com.app.shanjiang.main.frame;

import android.support.v4.app.Fragment;

/**
 * Base of the fragments that fill a page.
 */
public class ContentFragment extends Fragment {
}
