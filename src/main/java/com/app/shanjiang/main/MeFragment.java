/*
 * Declares the callback through which MainApp hands loaded start data to this page; MainApp keeps
 * only one such observer at a time.
 */
package com.app.shanjiang.main;

import com.app.shanjiang.bean.StartResponce;
import com.app.shanjiang.main.frame.ContentFragment;

/**
 * The user's own page; its observer gets the start data once it is loaded.
 */
public class MeFragment extends ContentFragment {

    public interface StartDataObservable {
        void updateStartData(StartResponce response);
    }
}
