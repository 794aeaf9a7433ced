/*
 * Adds nothing to DialogFragment but the Sex enum, whose constants carry the fixed string ids "0",
 * "1" and "2" returned by getId.
 */
package com.app.shanjiang.ui;

import android.support.v4.app.DialogFragment;

/**
 * The user's profile dialog; its Sex ids filter the mall pages.
 */
public class UserDialogFragment extends DialogFragment {

    public enum Sex {
        ALL("0"), MAN("1"), WOMAN("2");

        private final String id;

        Sex(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }
}
