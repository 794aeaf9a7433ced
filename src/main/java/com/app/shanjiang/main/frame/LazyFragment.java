/*
 * Calls lazyLoad every time the pager marks the page visible, not only the first time, so
 * subclasses must skip repeat loads themselves; isVisible tracks the latest hint.
 */
package com.app.shanjiang.main.frame;

import android.support.v4.app.Fragment;

/**
 * A pager page that loads only once it becomes visible to the user.
 */
public abstract class LazyFragment extends Fragment {
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    protected abstract void lazyLoad();
}
