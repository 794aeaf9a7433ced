/*
 * Shows search results from a mixed list of SearchGoodData and SearchSpecailData objects, followed
 * by footer views kept in insertion order under integer ids. A content row's type comes from its
 * class, while a footer's type is its own id, which onCreateViewHolder uses to fetch the footer
 * view, so footer ids must differ from 1 and 2. Under a GridLayoutManager, goods take one span and
 * every other row the full width. Goods names highlight the keyword from setKeyword, and click
 * listeners are read at click time.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bean.SearchSpecialGoodsBean;
import com.app.shanjiang.net.APIManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Search results: goods two a row, or specials a row each, then the footers by id. While
 * hideSpecial is on, the specials after the third stay collapsed but counted.
 */
public class SearchSpecialGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_GOODS = 1;
    private static final int TYPE_SPECIAL = 2;
    /**
     * While hideSpecial is on, specials at list positions 0 to 2 stay visible; the check uses the
     * position in the whole list, not a count of specials.
     */
    private static final int SHOWN_SPECIALS = 3;

    private final Context context;
    /**
     * The constructor and addDatas copy items into this list, so the caller's list is never held.
     */
    private final List<Object> datas = new ArrayList<>();
    /**
     * Insertion order gives footer order, and putting an existing id again replaces its view in
     * the same place.
     */
    private final LinkedHashMap<Integer, View> footers = new LinkedHashMap<>();
    private String keyword;
    private boolean hideSpecial;
    private OnGoodsViewItemClickListener onGoodsItemClickListener;
    private OnSpecialViewItemClickListener onSpecialItemClickListener;

    public interface OnGoodsViewItemClickListener {
        void onGoodsItemClick(View view, SearchSpecialGoodsBean.SearchGoodData goodData);
    }

    public interface OnSpecialViewItemClickListener {
        void onSpecialItemClick(View view, SearchSpecialGoodsBean.SearchSpecailData data);
    }

    public SearchSpecialGoodsAdapter(Context context, List<Object> datas) {
        this.context = context;
        this.datas.addAll(datas);
    }

    public void setOnGoodsItemClickListener(OnGoodsViewItemClickListener listener) {
        onGoodsItemClickListener = listener;
    }

    public void setOnSpecialViewItemClickListener(OnSpecialViewItemClickListener listener) {
        onSpecialItemClickListener = listener;
    }

    /**
     * Does not notify the adapter, so the footer appears only after the next refresh, such as
     * addDatas.
     */
    public void addFooterView(int id, View view) {
        footers.put(id, view);
    }

    public void removeFooterView(int id) {
        // A footer's row is its rank among the footers after the content: with 10 content rows,
        // the second footer sits at position 11.
        int index = new ArrayList<>(footers.keySet()).indexOf(id);
        if (index >= 0) {
            footers.remove(id);
            notifyItemRemoved(datas.size() + index);
        }
    }

    public void clearFooterView() {
        footers.clear();
    }

    public void clearDatas() {
        // Neither this nor clearFooterView notifies the adapter, so old rows stay on screen until
        // the next notify.
        datas.clear();
    }

    public void addDatas(List<Object> list) {
        datas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Counts content rows only, with footers left out.
     */
    public int getContentItemCount() {
        return datas.size();
    }

    /** The keyword is marked in the goods names. */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setHideSpecial(boolean hideSpecial) {
        this.hideSpecial = hideSpecial;
    }

    @Override
    public int getItemCount() {
        return datas.size() + footers.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= datas.size()) {
            // With 10 content rows and footers 100 then 101, position 11 has type 101.
            return new ArrayList<>(footers.keySet()).get(position - datas.size());
        }
        // Anything that is not SearchGoodData counts as a special and is cast to SearchSpecailData
        // at bind time.
        return datas.get(position) instanceof SearchSpecialGoodsBean.SearchGoodData ? TYPE_GOODS : TYPE_SPECIAL;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only goods share a row, while specials and footers fill the grid width.
                    return getItemViewType(position) == TYPE_GOODS ? 1 : manager.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_GOODS) {
            view = LayoutInflater.from(context).inflate(R.layout.mall_item_goods, parent, false);
        } else if (viewType == TYPE_SPECIAL) {
            view = LayoutInflater.from(context).inflate(R.layout.mall_item_brand, parent, false);
        } else {
            // The footer holder wraps the stored view, and its layout params are replaced so it
            // spans the full width and wraps its height.
            view = footers.get(viewType);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position >= datas.size()) {
            // Footers are shown as they were given and are never bound.
            return;
        }
        View view = holder.itemView;
        // Both row layouts must hold the item_image and item_name ids.
        ImageView imageView = (ImageView) view.findViewById(R.id.item_image);
        TextView nameView = (TextView) view.findViewById(R.id.item_name);
        if (datas.get(position) instanceof SearchSpecialGoodsBean.SearchGoodData) {
            final SearchSpecialGoodsBean.SearchGoodData goods = (SearchSpecialGoodsBean.SearchGoodData) datas.get(position);
            APIManager.loadUrlImage2(goods.getImgUrl(), imageView);
            // markKeyword may return a SpannableString with the keyword coloured.
            nameView.setText(markKeyword(goods.getGoodsName()));
            ((TextView) view.findViewById(R.id.item_price)).setText("¥" + goods.getPrice());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onGoodsItemClickListener != null) {
                        onGoodsItemClickListener.onGoodsItemClick(v, goods);
                    }
                }
            });
        } else {
            final SearchSpecialGoodsBean.SearchSpecailData special = (SearchSpecialGoodsBean.SearchSpecailData) datas.get(position);
            // With hideSpecial on, a special at list position 3 or later is collapsed.
            boolean collapsed = hideSpecial && position >= SHOWN_SPECIALS;
            view.setVisibility(collapsed ? View.GONE : View.VISIBLE);
            // Height is reset as well as visibility, because a reused holder may come from a
            // collapsed row; GONE alone would leave a blank gap.
            view.getLayoutParams().height = collapsed ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT;
            APIManager.loadUrlImage2(special.getImgUrl(), imageView);
            nameView.setText(special.getTitle());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSpecialItemClickListener != null) {
                        onSpecialItemClickListener.onSpecialItemClick(v, special);
                    }
                }
            });
        }
    }

    private CharSequence markKeyword(String name) {
        // Returns the name unchanged when no keyword is set, the name is null or the name lacks
        // the keyword, ignoring case.
        if (TextUtils.isEmpty(keyword) || name == null || !name.toLowerCase().contains(keyword.toLowerCase())) {
            return name;
        }
        // Only the first match is coloured: keyword "ab" in "xAbyab" marks characters 1 to 3.
        int start = name.toLowerCase().indexOf(keyword.toLowerCase());
        SpannableString text = new SpannableString(name);
        text.setSpan(new ForegroundColorSpan(Color.parseColor("#ef485a")), start, start + keyword.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
