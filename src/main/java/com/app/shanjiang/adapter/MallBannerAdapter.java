/*
 * Serves banner images to a Gallery by folding every position back onto the banner list, so that
 * with two or more banners the gallery can scroll on forever and wrap around. Each position gets
 * one full-size, centre-cropped ImageView, and APIManager.loadUrlImage2 fills it from that
 * banner's imgUrl.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.app.shanjiang.bean.MallBannerBean;
import com.app.shanjiang.net.APIManager;

import java.util.List;

/**
 * The banner gallery: more than one banner repeats without end, so getPosition turns a gallery
 * position into the banner index.
 */
public class MallBannerAdapter extends BaseAdapter {
    private final Context context;
    private List<MallBannerBean> listData;

    public MallBannerAdapter(Context context, List<MallBannerBean> listData) {
        this.context = context;
        this.listData = listData;
    }

    /**
     * Only swaps the reference and does not call notifyDataSetChanged, so the gallery keeps its
     * old rows until it is refreshed.
     */
    public void setListData(List<MallBannerBean> listData) {
        this.listData = listData;
    }

    /**
     * Remainder by the list size: with 3 banners, gallery position 7 gives index 1 and position 3
     * gives index 0.
     */
    public int getPosition(int position) {
        return position % listData.size();
    }

    @Override
    public int getCount() {
        // Zero or one banner reports the real size, so a lone banner is shown once and does not
        // repeat.
        return listData.size() > 1 ? Integer.MAX_VALUE : listData.size();
    }

    @Override
    public MallBannerBean getItem(int position) {
        return listData.get(getPosition(position));
    }

    @Override
    public long getItemId(int position) {
        // The raw gallery position is the id, so copies of the same banner at positions 1 and 4
        // get different ids.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as it is, and a new ImageView is set up only when none is
        // passed in.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        APIManager.loadUrlImage2(getItem(position).getImgUrl(), imageView);
        return imageView;
    }
}
