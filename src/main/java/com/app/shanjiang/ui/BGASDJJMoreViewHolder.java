/*
 * Gives BGARefreshLayout a view holder whose pull-down side does nothing: getRefreshHeaderView
 * returns null, and the state and scale callbacks are empty. Loading more depends only on the
 * isLoadingMoreEnabled flag passed to the base class.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/** Load-more holder of the search page: only the library's footer, no pull-down header. */
public class BGASDJJMoreViewHolder extends BGARefreshViewHolder {

    public BGASDJJMoreViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        // Null means no header view is supplied.
        return null;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
    }

    @Override
    public void changeToIdle() {
    }

    @Override
    public void changeToPullDown() {
    }

    @Override
    public void changeToReleaseRefresh() {
    }

    @Override
    public void changeToRefreshing() {
    }

    @Override
    public void onEndRefreshing() {
    }
}
