/*
 * With change animations off, notifyItemChanged rebinds the existing holder in place instead of
 * fading between two.
 */
package com.app.shanjiang.view;

import android.support.v7.widget.DefaultItemAnimator;

/** A RecyclerView item animator without the cross-fade on item changes. */
public class NoAlphaItemAnimator extends DefaultItemAnimator {

    public NoAlphaItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
