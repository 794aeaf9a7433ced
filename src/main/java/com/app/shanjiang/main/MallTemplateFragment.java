/*
 * Shows one mall page filtered by a sex value: it fetches the page data, flattens it into typed
 * rows for a four-column grid, and optionally adds a banner carousel header. The first load runs
 * lazily once the view exists and the base class reports the page visible. It shows a loading
 * view, and builds the adapter and banner. Pull-to-refresh, or a change of user seen by
 * changedUserRefreshData, fetches again and swaps the rows and banners in place. Clicks on brand,
 * goods, template or banner items are turned into intents or jump data.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MallBannerAdapter;
import com.app.shanjiang.adapter.MallRecycleAdapter;
import com.app.shanjiang.bean.MallBannerBean;
import com.app.shanjiang.bean.MallBrandBean;
import com.app.shanjiang.bean.MallTemplateBean;
import com.app.shanjiang.bean.MallTemplateDataBean;
import com.app.shanjiang.bean.MallTemplateItemBean;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.main.frame.LazyFragment;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.BGASDJJRefreshViewHolder;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.FlowIndicator;
import com.app.shanjiang.ui.MyAdGallery;
import com.app.shanjiang.ui.UserDialogFragment;
import com.app.shanjiang.util.SharedSetting;
import com.app.shanjiang.view.NoAlphaItemAnimator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 类描述：商城首页
 */
public class MallTemplateFragment extends LazyFragment implements
        BGARefreshLayout.BGARefreshLayoutDelegate,
        MallRecycleAdapter.OnBrandViewItemClickListener,
        MallRecycleAdapter.OnGoodsViewItemClickListener,
        MallRecycleAdapter.OnTemplateViewItemClickListener {
    private View mContentView;
    private CustomClipLoading mLogingLayout;
    private BGARefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Null until the first successful response; lazyLoad uses this to decide whether the initial
     * load is still needed.
     */
    private MallRecycleAdapter adapter;
    private MallBannerAdapter bannerAdapter;
    private MyAdGallery bannerGallery;
    private FlowIndicator mallIndicator;
    /**
     * Sex filter for this page; its id becomes the sex query parameter and, for non-all pages, is
     * passed on template jumps.
     */
    private UserDialogFragment.Sex sex;
    /**
     * User id seen at the last check; starts empty, so a logged-out user reading as "" triggers no
     * refresh.
     */
    private String uid = "";

    public MallTemplateFragment() {
    }

    /**
     * Only this constructor sets sex, and keeps it in the arguments, from which onCreate takes it
     * back when the system recreates the page. It must be non-null by the time data loads or a
     * template is clicked, because sex.getId() is read without a check.
     */
    public MallTemplateFragment(UserDialogFragment.Sex sex) {
        this.sex = sex;
        Bundle args = new Bundle();
        args.putSerializable("sex", sex);
        setArguments(args);
    }

    /**
     * Set once the first load has been requested; until then a user change only updates uid, since
     * lazyLoad will fetch anyway.
     */
    private boolean initLoadData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sex = (UserDialogFragment.Sex) getArguments().getSerializable("sex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the pager recreates this page's view, the cached view is detached from its old
        // parent so it can be returned and attached again.
        if (mContentView != null) {
            if (mContentView.getParent() != null) {
                ((ViewGroup) mContentView.getParent()).removeAllViews();
            }
            return mContentView;
        }
        // Marked prepared before lazyLoad, which does nothing until the view exists.
        isPrepared = true;
        mContentView = inflater.inflate(R.layout.mall_template_view, container, false);
        initView();
        lazyLoad();
        return mContentView;
    }

    private void initView() {
        mLogingLayout = (CustomClipLoading) mContentView.findViewById(R.id.loading);
        mRefreshLayout = (BGARefreshLayout) mContentView.findViewById(R.id.swipe_refresh_Layout);
        mRefreshLayout.setDelegate(this);

        BGASDJJRefreshViewHolder refreshViewHolder =
                new BGASDJJRefreshViewHolder(getContext(), false);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.mall_recyler);
        // Four spans; how many spans each row type takes is left to the adapter.
        final GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 4, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new NoAlphaItemAnimator());
    }

    /**
     * Example: uid is "" and the stored id is now "42". uid becomes "42" and, if the first load
     * has started, the refresh header starts, which calls onBGARefreshLayoutBeginRefreshing and
     * reloads with isRefresh true. A second call with "42" does nothing.
     */
    public void changedUserRefreshData(){
        String userId = SharedSetting.getUser_id(getActivity(), "");
        if(!userId.equals(uid)){
            uid = userId;
            if(initLoadData){
                mRefreshLayout.beginRefreshing();
            }
        }
    }

    private boolean isPrepared;

    /**
     * Runs from onCreateView and, through the base class, when visibility changes. It loads only
     * when both flags hold and nothing has been shown yet.
     */
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        }
        if (adapter == null) {
            loadBargainData(false);
            initLoadData = true;
        }
    }

    /**
     * Builds HOST + "m=Mall&a=home&sex=<id>", falling back to the all id when this page's id is
     * null. A refresh passes no loading view, so only the pull header shows progress. The first
     * load passes mLogingLayout for the base handler to use.
     */
    private void loadBargainData(boolean isRefresh) {
        StringBuffer sb = new StringBuffer();
        sb.append(JsonRequest.HOST).append("m=Mall&a=home");
        sb.append("&sex=").append(sex.getId() == null ? UserDialogFragment.Sex.ALL.getId() : sex.getId());
        if(isRefresh){
            JsonRequest.get(getActivity(), sb.toString(), new TemplateHandler(getActivity(), MallTemplateBean.class, isRefresh));
        }else {
            JsonRequest.get(getActivity(), sb.toString(), new TemplateHandler(getActivity(), MallTemplateBean.class, isRefresh, mLogingLayout));
        }
    }

    private class TemplateHandler extends FastJsonHttpResponseHandler {
        /**
         * Chooses, in handleResult, whether a response may replace the data of an adapter that
         * already exists.
         */
        public boolean isRefresh = false;

        public TemplateHandler(Context context, Class<MallTemplateBean> t, boolean isR) {
            super(context, t);
            isRefresh = isR;
        }

        public TemplateHandler(Context context, Class<MallTemplateBean> t, boolean isR, View loadingView) {
            super(context, t, loadingView);
            isRefresh = isR;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, Object obj) {
            MallTemplateBean bean = (MallTemplateBean) obj;
            handleResult(statusCode, headers, bean);
        }

        /**
         * Both indicators are stopped, whichever kind of load failed, so neither spinner is left
         * running.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            mRefreshLayout.endRefreshing();
            mLogingLayout.loadingCompleted();
        }

        @Override
        public void onFailureClick() {
            loadBargainData(false);
        }

        /**
         * A null bean, or an answer that arrives once the page has left its activity, returns
         * early, ending the refresh header. The first successful response builds the adapter and
         * adds the banner header only when there are banners. After that, a response replaces the
         * rows and banners only if it came from a pull-refresh, adding the banner header then if
         * there was none.
         */
        public void handleResult(int statusCode, Header[] headers, MallTemplateBean bean) {
            if (bean == null || getActivity() == null) {
                mRefreshLayout.endRefreshing();
                return;
            }
            List<MallTemplateDataBean> dataBeanList = transformationData(bean);
            // Only null when the bean is null, which was already handled, so this return is a
            // guard.
            if (dataBeanList == null) {
                return;
            }
            if (adapter == null) {
                adapter = new MallRecycleAdapter(getActivity(), dataBeanList);
                List<MallBannerBean> bannders = bean.getBanners();
                if (bannders != null && !bannders.isEmpty()) {
                    adapter.addHeaderView(addHeadBannderView(bean.getBanners(), bean.getBannerRatio()));
                }
                mRecyclerView.setAdapter(adapter);
                adapter.setOnBrandItemClickListener(MallTemplateFragment.this);
                adapter.setOnGoodsItemClickListener(MallTemplateFragment.this);
                adapter.setOnTemplateItemClickListener(MallTemplateFragment.this);
                mLogingLayout.loadingCompleted();
            } else {
                if(isRefresh){
                    adapter.setDatas(dataBeanList);
                    List<MallBannerBean> bannders = bean.getBanners();
                    if (bannerGallery == null && bannders != null && !bannders.isEmpty()) {
                        adapter.addHeaderView(addHeadBannderView(bannders, bean.getBannerRatio()));
                    } else {
                        bindBannerViewData(bean.getBanners(), bannerGallery);
                    }
                }
            }
            mRefreshLayout.endRefreshing();
        }
    }

    /**
     * Pull-down, and beginRefreshing in changedUserRefreshData, both land here and reload with
     * isRefresh true.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadBargainData(true);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false declines load-more; the whole page comes from one request.
        return false;
    }

    @Override
    public void onBrandItemClick(View view, MallTemplateDataBean dataBean) {
        if(dataBean != null){
            // A "more" tile opens the brand list, passing whether it came from the liked-brands
            // block. Any other brand tile opens the brand's goods page with its id, name and down
            // flag.
            if (dataBean.isMore()) {
                Intent intent = new Intent(getContext(), JuZanFragment.class);
                intent.putExtra("likeBrand",dataBean.isLikeBrand());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), SpecialGoodsActivity.class);
                intent.putExtra("fromType", "聚赞");
                intent.putExtra("SpecialGoodsActivity_isBrand", true);
                intent.putExtra("isDown", dataBean.isDown());
                intent.putExtra("SpecialGoodsActivity_gsId", dataBean.getBrandId());
                intent.putExtra("SpecialGoodsActivity_title", dataBean.getBrandName());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onGoodsItemClick(View view, MallTemplateDataBean dataBean) {
        if(dataBean != null){
            Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
            intent.putExtra("fromPage", "商城首页");
            // The goods id is stored as an int in the row and passed on as a string.
            intent.putExtra("GoodsDetailActivity_gsId", String.valueOf(dataBean.getGoodsId()));
            startActivity(intent);
        }
    }

    @Override
    public void onTemplateItemClick(View view, MallTemplateItemBean itemBean) {
        if (itemBean != null) {
            CommJumpPage.JumpTo(getContext(), pageData(itemBean), null);
        }
    }

    /**
     * Type must be a numeric string, since it is parsed with Integer.parseInt. Type "6" also sets
     * the mall flag. The sex id is added only for the men and women pages.
     */
    private JumpPageData pageData(MallTemplateItemBean data) {
        JumpPageData pageData = new JumpPageData();
        if(data.getType().equals("6")){
            pageData.setMall(true);
        }
        if (isSexLikeCats()) {
            pageData.setSex(sex.getId());
        }
        pageData.setLinkId(data.getLink());
        pageData.setType(Integer.parseInt(data.getType()));
        pageData.setName(data.getName());
        pageData.setImgUrl(data.getImgUrl());
        return pageData;
    }

    /**
     * Banner types 4 and 5 are swapped before jumping. Example: a banner of type 4 jumps as type
     * 5, type 5 as type 4, and type 7 stays 7.
     */
    private JumpPageData pageMallBannerData(MallBannerBean data) {
        JumpPageData pageData = new JumpPageData();
        pageData.setLinkId(data.getLink());
        if (4 == data.getType()) {
            pageData.setType(5);
        } else if (5 == data.getType()) {
            pageData.setType(4);
        } else {
            pageData.setType(data.getType());
        }
        return pageData;
    }

    /**
     * True when the id is non-empty and differs from the all id, so the men and women pages.
     */
    private boolean isSexLikeCats() {
        return !Util.isEmpty(sex.getId()) && !UserDialogFragment.Sex.ALL.getId().equals(sex.getId());
    }

    /**
     * Default height is screen width times 0.375, so 1080 gives 405. A ratio "w:h" overrides it as
     * h/w of the width, so "16:9" on 1080 gives 607. The ratio must hold two numbers split by ':'.
     * Stores the gallery and indicator in fields so later refreshes rebind into them.
     */
    private View addHeadBannderView(List<MallBannerBean> bannerBeanList, String bannerRatio) {
        int bannerViewAllHeight = (int) (MainApp.getAppInstance().getScreenWidth() * BANNER_RADIO);
        View view = View.inflate(getContext(), R.layout.mall_banner, null);
        if(!Util.isEmpty(bannerRatio)){
            String[] ratioArray = bannerRatio.split(":");
            float screenWidth = MainApp.getAppInstance().getScreenWidth();
            bannerViewAllHeight = (int) ((Float.parseFloat(ratioArray[1])/Float.parseFloat(ratioArray[0]))*screenWidth);
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bannerViewAllHeight);
        view.setLayoutParams(layoutParams);
        mallIndicator = (FlowIndicator) view.findViewById(R.id.mall_indicator);
        bannerGallery = (MyAdGallery) view.findViewById(R.id.mall_banner);
        int count = bannerBeanList.size();
        mallIndicator.setCount(count);
        mallIndicator.setDrawHuan();
        // A single banner needs no position dots.
        mallIndicator.setVisibility(count <= 1 ? View.GONE : View.VISIBLE);
        bannerGallery.setScrollProp(DEFAULT_ANIMATION_DURATION, count);
        bindBannerViewData(bannerBeanList, bannerGallery);
        return view;
    }

    /**
     * A null or empty list leaves the current banners in place. The first call creates the
     * adapter, starts auto-scroll and sets the listeners. Later calls swap the data and the count
     * of the dots and the auto-scroll.
     */
    private void bindBannerViewData(final List<MallBannerBean> bannerBeanList, MyAdGallery bannerGallery) {
        if (bannerBeanList == null || bannerBeanList.isEmpty()){
            return;
        }
        if (bannerAdapter == null) {
            bannerAdapter = new MallBannerAdapter(getContext(), bannerBeanList);
            bannerGallery.setAdapter(bannerAdapter);

            bannerGallery.startTimer();
            bannerGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The gallery position is mapped through the adapter's getPosition before it
                    // selects a dot.
                    int pos = bannerAdapter.getPosition(position);
                    mallIndicator.setSeletion(pos);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            bannerGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Reads the clicked banner from the gallery's current adapter, so it reflects
                    // data swapped in by later refreshes.
                    MallBannerBean bannerBean = (MallBannerBean) parent.getAdapter().getItem(position);
                    CommJumpPage.JumpTo(getContext(), pageMallBannerData(bannerBean), null);
                }
            });
        } else {
            bannerAdapter.setListData(bannerBeanList);
            bannerAdapter.notifyDataSetChanged();
            // Dot count and scroll count are reset together so the indicator and auto-scroll match
            // the new list size.
            mallIndicator.setCount(bannerBeanList.size());
            mallIndicator.setVisibility(bannerBeanList.size() <= 1 ? View.GONE : View.VISIBLE);
            bannerGallery.setScrollProp(DEFAULT_ANIMATION_DURATION, bannerBeanList.size());
        }
    }

    /**
     * Row order is fixed: liked-brand title (type 1) and brand rows (type 2), template blocks
     * (type 3), down-brand title and rows (type 2), then recommended goods title and goods rows
     * (type 4). A title is added whenever its block exists, even with no items. With nothing
     * present the list is empty, not null.
     */
    private List<MallTemplateDataBean> transformationData(MallTemplateBean bean) {
        if (bean == null) {
            return null;
        }
        List<MallTemplateDataBean> list = new ArrayList<>(0);

        MallBrandBean mallBrandBean = bean.getBrands();
        if (null != mallBrandBean) {
            MallTemplateDataBean templateTitleData = new MallTemplateDataBean();
            templateTitleData.setHideSeparate(true);
            templateTitleData.setTitleIcon(mallBrandBean.getIcon());
            templateTitleData.setTemplateTitle(mallBrandBean.getTitle());
            templateTitleData.setType(1);
            list.add(templateTitleData);

            // Brands in this block are flagged as liked and not zan; the down brands below are the
            // reverse.
            createBrandItemData(list, mallBrandBean.getItems(),false,true);
        }

        List<MallTemplateBean.MallTemplates> templateList = bean.getTemplates();
        createTemplateItemData(list, templateList);

        MallBrandBean downBrandsBean = bean.getDownBrands();
        if (null != downBrandsBean) {
            MallTemplateDataBean downTemplateTitleData = new MallTemplateDataBean();
            downTemplateTitleData.setHideSeparate(true);
            downTemplateTitleData.setTitleIcon(downBrandsBean.getIcon());
            downTemplateTitleData.setTemplateTitle(downBrandsBean.getTitle());
            downTemplateTitleData.setType(1);
            list.add(downTemplateTitleData);

            createBrandItemData(list, downBrandsBean.getItems(), true, false);
        }

        MallTemplateBean.MallGoodsItemBean mGoodsItem = bean.getGoods();
        if (mGoodsItem != null) {
            createRecommenGoodsItemData(list, mGoodsItem);
        }
        return list;
    }

    /**
     * 创建品牌条目数据
     */
    private void createBrandItemData(List<MallTemplateDataBean> list, List<MallBrandBean.MallBrandItemBean> mallBrandItems, boolean isZanBrand,boolean isLikeBrand) {
        // Null or empty items add no rows. Each brand becomes one type 2 row carrying the two
        // block flags.
        if (mallBrandItems != null && !mallBrandItems.isEmpty()) {
            for (final MallBrandBean.MallBrandItemBean brandItemBean : mallBrandItems) {
                MallTemplateDataBean templteBrandData = new MallTemplateDataBean();
                templteBrandData.setType(2);
                templteBrandData.setBrandId(brandItemBean.getBrandId());
                templteBrandData.setBrandName(brandItemBean.getBrandName());
                templteBrandData.setImageUrl(brandItemBean.getImgUrl());
                templteBrandData.setDown(brandItemBean.isDown());
                templteBrandData.setLikeNum(brandItemBean.getLikeNum());
                templteBrandData.setMax(brandItemBean.getMax());
                templteBrandData.setMore(brandItemBean.isMore());
                templteBrandData.setZanBrand(isZanBrand);
                templteBrandData.setLikeBrand(isLikeBrand);
                list.add(templteBrandData);
            }
        }
    }

    /**
     * 创建模块内容
     */
    private void createTemplateItemData(List<MallTemplateDataBean> list, List<MallTemplateBean.MallTemplates> templateList) {
        // Templates with no items are skipped, so no empty block is shown; each other template
        // becomes one type 3 row holding all its items.
        if (templateList != null && !templateList.isEmpty()) {
            for (MallTemplateBean.MallTemplates mallTemplates : templateList) {
                List<MallTemplateItemBean> mallTemplateItemBeanList = mallTemplates.getItem();
                if (mallTemplateItemBeanList == null || mallTemplateItemBeanList.isEmpty()) {
                    continue;
                }
                MallTemplateDataBean templteData = new MallTemplateDataBean();
                templteData.setType(3);
                templteData.setTemplateItem(mallTemplateItemBeanList);
                templteData.settType(mallTemplates.getTType());
                list.add(templteData);
            }
        }
    }

    /**
     * 创建推荐商品数据
     */
    private void createRecommenGoodsItemData(List<MallTemplateDataBean> list, final MallTemplateBean.MallGoodsItemBean mGoodsItemBean) {
        // The title row is added only when there are goods. Goods id and stock must be numeric
        // strings, because both are parsed with Integer.parseInt.
        List<MallTemplateBean.MallGoodsItemBean.MallGoodsBean> mallGoodses = mGoodsItemBean.getItems();
        int screenWidth = MainApp.getAppInstance().getScreenWidth();
        if (mallGoodses != null && !mallGoodses.isEmpty()) {
            MallTemplateDataBean recommenTitleBean = new MallTemplateDataBean();
            recommenTitleBean.setHideSeparate(false);
            recommenTitleBean.setTitleIcon(mGoodsItemBean.getIcon());
            recommenTitleBean.setTemplateTitle(mGoodsItemBean.getTitle());
            recommenTitleBean.setType(1);
            list.add(recommenTitleBean);

            // Index of the first goods row, shared by every goods row. Example: 5 rows before the
            // title puts the title at 5 and gives 6.
            int position = list.size();
            for (MallTemplateBean.MallGoodsItemBean.MallGoodsBean goods : mallGoodses) {
                MallTemplateDataBean goodsDataBean = new MallTemplateDataBean();
                goodsDataBean.setType(4);
                goodsDataBean.setPosition(position);
                goodsDataBean.setGoodsId(Integer.parseInt(goods.getGoodsId()));
                goodsDataBean.setGoodsName(goods.getGoodsName());
                goodsDataBean.setStocknum(Integer.parseInt(goods.getStocknum()));
                goodsDataBean.setLabel(goods.getLabel());
                goodsDataBean.setDiscount(goods.getDiscount());
                goodsDataBean.setSaleType(goods.getSaleType());
                goodsDataBean.setCrazyPrice(goods.getCrazyPrice());
                goodsDataBean.setFlashPrice(goods.getFlashPrice());
                goodsDataBean.setShopPrice(goods.getShopPrice());
                /*屏幕宽度小于720时使用小图*/
                if (screenWidth < 720) {
                    goodsDataBean.setImageUrl(goods.getImg320url());
                } else {
                    goodsDataBean.setImageUrl(goods.getImg640url());
                }
                list.add(goodsDataBean);
            }
        }
    }

    /**
     * Passed with the banner count to setScrollProp each time the banners are built or rebound.
     */
    private final int DEFAULT_ANIMATION_DURATION = 3000;
    /**
     * Height-to-width ratio for the banner when the response gives no ratio.
     */
    private final float BANNER_RADIO = 0.375f;

    private void setDemoData() {

    }
}
