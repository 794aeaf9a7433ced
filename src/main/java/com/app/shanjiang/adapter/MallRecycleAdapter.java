/*
 * Turns a flat list of MallTemplateDataBean rows into RecyclerView items, with an optional header
 * view ahead of them at adapter position 0. Each row's getType picks the view built in
 * onCreateViewHolder, the binding in onBindViewHolder and, under a GridLayoutManager, the span
 * width. Data positions are always the adapter position minus getHeaderCount. Clicks on brand
 * rows, goods rows and template images go to listeners the caller sets, and a click with no
 * listener set does nothing.
 */
package com.app.shanjiang.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.bean.MallTemplateDataBean;
import com.app.shanjiang.bean.MallTemplateItemBean;
import com.app.shanjiang.net.APIManager;

import java.util.List;

/**
 * The rows of a mall page: an optional banner header, then section titles (1), brands (2, four a
 * row), template blocks (3) and goods (4, two a row).
 */
public class MallRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Type 0 is reserved for the header, so row types coming from the data must not be 0.
     */
    private static final int TYPE_HEADER = 0;

    private final Context context;
    private List<MallTemplateDataBean> datas;
    /**
     * The header holder wraps this very instance, so it is never inflated and appears at most
     * once.
     */
    private View headerView;
    private OnBrandViewItemClickListener onBrandItemClickListener;
    private OnGoodsViewItemClickListener onGoodsItemClickListener;
    private OnTemplateViewItemClickListener onTemplateItemClickListener;

    public interface OnBrandViewItemClickListener {
        void onBrandItemClick(View view, MallTemplateDataBean dataBean);
    }

    public interface OnGoodsViewItemClickListener {
        void onGoodsItemClick(View view, MallTemplateDataBean dataBean);
    }

    public interface OnTemplateViewItemClickListener {
        void onTemplateItemClick(View view, MallTemplateItemBean itemBean);
    }

    public MallRecycleAdapter(Context context, List<MallTemplateDataBean> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void addHeaderView(View view) {
        headerView = view;
        // Only position 0 is announced, and the count grows by one through getHeaderCount.
        notifyItemInserted(0);
    }

    public void setDatas(List<MallTemplateDataBean> datas) {
        this.datas = datas;
        // Replaces the list reference and redraws every row, the header included.
        notifyDataSetChanged();
    }

    public void setOnBrandItemClickListener(OnBrandViewItemClickListener listener) {
        onBrandItemClickListener = listener;
    }

    public void setOnGoodsItemClickListener(OnGoodsViewItemClickListener listener) {
        onGoodsItemClickListener = listener;
    }

    public void setOnTemplateItemClickListener(OnTemplateViewItemClickListener listener) {
        onTemplateItemClickListener = listener;
    }

    private int getHeaderCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 is TYPE_HEADER and position 5 reads datas.get(4); without one,
        // position 5 reads datas.get(5).
        return position < getHeaderCount() ? TYPE_HEADER : datas.get(position - getHeaderCount()).getType();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Only a GridLayoutManager gets the span lookup, and any other manager lays rows out its
        // own way.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    // Brands take 1 span, goods take half the grid and everything else, the header
                    // included, takes the whole width; with a span count of 4 that gives four
                    // brands or two goods a row.
                    return type == 2 ? 1 : type == 4 ? manager.getSpanCount() / 2 : manager.getSpanCount();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HEADER) {
            // The header holder wraps the stored view rather than a new one.
            view = headerView;
        } else if (viewType == 1) {
            view = inflater.inflate(R.layout.mall_item_title, parent, false);
        } else if (viewType == 2) {
            view = inflater.inflate(R.layout.mall_item_brand, parent, false);
        } else if (viewType == 3) {
            // Template blocks start as an empty LinearLayout that bindTemplate fills at bind time.
            view = new LinearLayout(context);
        } else {
            // Any type other than 0 to 3 gets the goods layout, matching the default branch in
            // onBindViewHolder.
            view = inflater.inflate(R.layout.mall_item_goods, parent, false);
        }
        // An anonymous holder is enough because child views are looked up with findViewById at
        // bind time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < getHeaderCount()) {
            // The header is shown as it was given and is never bound.
            return;
        }
        final MallTemplateDataBean bean = datas.get(position - getHeaderCount());
        final View view = holder.itemView;
        switch (bean.getType()) {
            case 1:
                // The separator is set on every bind because a reused holder may come from a row
                // with the other setting.
                view.findViewById(R.id.item_separate).setVisibility(bean.isHideSeparate() ? View.GONE : View.VISIBLE);
                APIManager.loadUrlImage2(bean.getTitleIcon(), (ImageView) view.findViewById(R.id.item_image));
                ((TextView) view.findViewById(R.id.item_name)).setText(bean.getTemplateTitle());
                break;
            case 2:
                APIManager.loadUrlImage2(bean.getImageUrl(), (ImageView) view.findViewById(R.id.item_image));
                ((TextView) view.findViewById(R.id.item_name)).setText(bean.getBrandName());
                // The listener field is read at click time, not at bind time, so setting it later
                // still takes effect; the bean is captured anew on each bind.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onBrandItemClickListener != null) {
                            onBrandItemClickListener.onBrandItemClick(v, bean);
                        }
                    }
                });
                break;
            case 3:
                // Rebinding rebuilds the block's children from this row's item list.
                bindTemplate((LinearLayout) view, bean.getTemplateItem());
                break;
            default:
                APIManager.loadUrlImage2(bean.getImageUrl(), (ImageView) view.findViewById(R.id.item_image));
                ((TextView) view.findViewById(R.id.item_name)).setText(bean.getGoodsName());
                ((TextView) view.findViewById(R.id.item_price)).setText("¥" + bean.getFlashPrice());
                // Each goods row's click passes its own captured bean to the goods listener.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onGoodsItemClickListener != null) {
                            onGoodsItemClickListener.onGoodsItemClick(v, bean);
                        }
                    }
                });
                break;
        }
    }

    /** A template block shows its items side by side, each opening its own link. */
    private void bindTemplate(LinearLayout block, List<MallTemplateItemBean> items) {
        // Clears children left over from a previous row, since holders are reused.
        block.removeAllViews();
        // 120 dp in pixels; at density 2.0 that is 240 px.
        int height = (int) (120 * context.getResources().getDisplayMetrics().density);
        for (final MallTemplateItemBean item : items) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(item.getName());
            APIManager.loadUrlImage2(item.getImgUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onTemplateItemClickListener != null) {
                        onTemplateItemClickListener.onTemplateItemClick(v, item);
                    }
                }
            });
            // Width 0 with weight 1 splits the block evenly, so three items each get a third of
            // the width.
            block.addView(imageView, new LinearLayout.LayoutParams(0, height, 1));
        }
    }
}
