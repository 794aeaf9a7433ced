/*
 * Builds a plain text header for BGARefreshLayout and rewrites its text on each state callback.
 * The header is made lazily in getRefreshHeaderView, which also creates statusTv. The library must
 * therefore ask for the header before any changeTo or onEndRefreshing call.
 */
package com.app.shanjiang.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

/** Pull-down refresh header of the mall page: a text line that follows the refresh state. */
public class BGASDJJRefreshViewHolder extends BGARefreshViewHolder {
    private TextView statusTv;

    public BGASDJJRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }

    @Override
    public View getRefreshHeaderView() {
        if (mRefreshHeaderView == null) {
            // 16 dp of vertical padding, which at density 2 is 32 px.
            int padding = (int) (16 * mContext.getResources().getDisplayMetrics().density);
            statusTv = new TextView(mContext);
            statusTv.setGravity(Gravity.CENTER);
            statusTv.setPadding(0, padding, 0, padding);
            statusTv.setTextColor(Color.GRAY);
            statusTv.setText("下拉刷新");
            mRefreshHeaderView = statusTv;
        }
        return mRefreshHeaderView;
    }

    @Override
    public void handleScale(float scale, int moveYDistance) {
    }

    @Override
    public void changeToIdle() {
        statusTv.setText("下拉刷新");
    }

    @Override
    public void changeToPullDown() {
        statusTv.setText("下拉刷新");
    }

    @Override
    public void changeToReleaseRefresh() {
        // Only this state and refreshing show their own text; idle, pull-down and end all return
        // to the pull-down text.
        statusTv.setText("释放更新");
    }

    @Override
    public void changeToRefreshing() {
        statusTv.setText("加载中");
    }

    @Override
    public void onEndRefreshing() {
        statusTv.setText("下拉刷新");
    }
}
