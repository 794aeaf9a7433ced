/*
 * Runs a product search screen. A keyword, either typed and submitted with Enter or tapped from
 * the history tags, resets paging and adapter state and is sent as a paged goodsList request; only
 * typed keywords are stored. GoodsListHandler records the server's next page and passes the goods,
 * or the specials when there are no goods, to setGoodsSpecailApdater, which creates the adapter on
 * the first page and appends on later ones. nextPage is shared by every request: load-more fetches
 * while it is above START_NUM and adds an end footer once a response carries no next page.
 * clearAllUi, when the search text is empty, returns the screen to the history tags.
 */
package com.app.shanjiang.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.SearchSpecialGoodsAdapter;
import com.app.shanjiang.bean.SearchSpecialGoodsBean;
import com.app.shanjiang.dao.CbdKeyword;
import com.app.shanjiang.data.JumpPageData;
import com.app.shanjiang.net.FastJsonHttpResponseHandler;
import com.app.shanjiang.net.JsonRequest;
import com.app.shanjiang.tool.CommJumpPage;
import com.app.shanjiang.tool.Util;
import com.app.shanjiang.ui.BGASDJJMoreViewHolder;
import com.app.shanjiang.ui.CustomClipLoading;
import com.app.shanjiang.ui.SearchTextView;
import com.app.shanjiang.view.NoAlphaItemAnimator;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.http.Header;

/**
 * 搜索
 */
public class SearchActivity extends SwipeBackBaseActivity implements View.OnClickListener, View.OnKeyListener,
		BGARefreshLayout.BGARefreshLayoutDelegate, SearchSpecialGoodsAdapter.OnGoodsViewItemClickListener,
		SearchSpecialGoodsAdapter.OnSpecialViewItemClickListener, SearchTextView.ClearCallBack {

	/**
	 * Count passed to findByKeywords when reading the stored keywords shown as history tags.
	 */
	public static final int LIMIT_NUM =10;
	/**
	 * Value of nextPage meaning no further page exists; load-more only sends a request while
	 * nextPage is above it.
	 */
	private final static int START_NUM =0;

	private TextView searchCancelTv;
	private SearchTextView searchTv;
	private TagFlowLayout keywordLayout;
	private RecyclerView goodsSpecailRecycler;
	private BGARefreshLayout loadMoreLayout;
	private View historyLayout, noDataLayout;
	private SearchSpecialGoodsAdapter mAdapter;
	private CustomClipLoading mLogingLayout;

	private String keyword;
	/**
	 * Page to request next. Each new search starts it at 1, each successful response replaces it
	 * with the server's value, and it becomes START_NUM when the server sends none.
	 */
	private int nextPage = 1;

	/**
	 * Set when the first page of a search holds three or more specials; at the end of paging it
	 * chooses the reveal footer over the plain end footer.
	 */
	private boolean hideSpecial =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_search);
		initView();
	}

	private void initView() {
		mLogingLayout = (CustomClipLoading) findViewById(R.id.loading);
		noDataLayout = findViewById(R.id.search_no_data_layout);
		historyLayout = findViewById(R.id.history_layout);

		searchTv = (SearchTextView) findViewById(R.id.search_complete_tv);
		searchTv.setOnKeyListener(this);
		searchTv.setClearCallBack(this);
		findViewById(R.id.clear_keyword_iv).setOnClickListener(this);
		searchCancelTv = (TextView) findViewById(R.id.search_cancel_tv);
		searchCancelTv.setOnClickListener(this);
		keywordLayout = (TagFlowLayout) findViewById(R.id.keyword_flowlayout);
		goodsSpecailRecycler = (RecyclerView) findViewById(R.id.goods_specail_recycler);
		GridLayoutManager layoutManager = new GridLayoutManager(SearchActivity.this, 2);
		layoutManager.setOrientation(GridLayoutManager.VERTICAL);
		goodsSpecailRecycler.setLayoutManager(layoutManager);
		goodsSpecailRecycler.setHasFixedSize(true);
		goodsSpecailRecycler.setItemAnimator(new NoAlphaItemAnimator());

		initKeywordDatas();

		// Picking a history tag runs a fresh search for that keyword, but unlike the Enter path it
		// does not insert the keyword into storage again.
		keywordLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> positions) {
				keyword = getSelectedKeyword(positions);
				searchTv.setText(keyword);
				resetLoadData();
				loadGoodsOrSpecialItem();
				keywordLayout.onChanged();
				Util.hidekeyboard(SearchActivity.this, searchTv);
			}
		});

		loadMoreLayout = (BGARefreshLayout) findViewById(R.id.goods_special_Layout);
		loadMoreLayout.setDelegate(this);
		// Only load-more is used, so pull-down refresh is off and
		// onBGARefreshLayoutBeginRefreshing is left empty.
		loadMoreLayout.setPullDownRefreshEnable(false);
		loadMoreLayout.setIsShowLoadingMoreView(true);
		BGASDJJMoreViewHolder holder = new BGASDJJMoreViewHolder(this, true);
		loadMoreLayout.setRefreshViewHolder(holder);
	}
	/**
	 * 初始化关键字列表
	 */
	private void initKeywordDatas() {
		final LayoutInflater inflater = LayoutInflater.from(this);
		// The tag list is read from storage at this moment, so clearAllUi calls this method again
		// to show keywords saved since the screen opened.
		keywordLayout.setAdapter(new TagAdapter<CbdKeyword>(getKeyWords()) {

			@Override
			public View getView(FlowLayout parent, int position, CbdKeyword cbdKeyword) {
				return getKeywordView(parent, position, cbdKeyword);
			}

			public View getKeywordView(FlowLayout parent, int position, CbdKeyword cbdKeyword) {
				final TextView keywordTv = (TextView) inflater.inflate(R.layout.history_keyword_tv,
						keywordLayout, false);
				keywordTv.setTag(cbdKeyword);
				keywordTv.setText(cbdKeyword.getKeyword());
				return keywordTv;
			}
		});
	}
	/** 显示历史搜索记录 */
	private void showHistoryKeyWordView(boolean flag) {
		historyLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}
	/** 展示列表View */
	private void showRecyclerView(boolean flag) {
		loadMoreLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}
	/** 显示无数据界面 */
	private void showNoDataLayoutView(boolean flag) {
		noDataLayout.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back_btn:
		case R.id.search_cancel_tv:
			Util.hidekeyboard(SearchActivity.this, searchTv);
			finish();
			break;

		case R.id.clear_keyword_iv:
			deleteALLKeywords();
			break;
		}
	}

	/**
	 * Returns the keyword at the first position the set's iterator yields, or an empty string for
	 * a null or empty set; if several tags are selected, the set's iteration order decides which
	 * one is used.
	 */
	private String getSelectedKeyword(Set<Integer> set) {
		String keyword="";
		if (set != null && !set.isEmpty()) {
			TagAdapter adapter = keywordLayout.getAdapter();
			Iterator<Integer> iterator = set.iterator();
			if (iterator.hasNext()) {
				CbdKeyword cbdKeyword = (CbdKeyword) adapter.getItem(iterator.next());
				keyword = cbdKeyword.getKeyword();
			}
		}
		return keyword;
	}
	/** 删除历史关键字 */
	private void deleteALLKeywords() {
		// Clears stored history first, then installs an empty adapter so no old tags stay on
		// screen.
		MainApp.getDaoSession(this).getCbdKeywordDao().deleteAll();
		keywordLayout.setAdapter(new TagAdapter<CbdKeyword>(new ArrayList<CbdKeyword>()) {
			@Override
			public View getView(FlowLayout parent, int position, CbdKeyword cbdKeyword) {
				return null;
			}
		});
		// 清除之后要更新UI
		keywordLayout.getAdapter().notifyDataChanged();
	}
	/** 获取关键字 */
	private List<CbdKeyword> getKeyWords() {
		return MainApp.getDaoSession(this).getCbdKeywordDao().findByKeywords(LIMIT_NUM);
	}

	private boolean createKeywordEntity(String keyword) {
		return MainApp.getDaoSession(this).getCbdKeywordDao().insertKeyword(keyword);
	}
	/** 加载商品查看更多商品*/
	private void addMoreHideFooter(){
		// Footer offered when specials are hidden; tapping it turns hiding off, removes itself and
		// refreshes the items from position 3 onward.
		View view = View.inflate(this, R.layout.search_special_more_footer, null);
		// Footers are keyed by id: 102 for this reveal footer, 101 for the end footer.
		mAdapter.addFooterView(102,view);
		mAdapter.notifyItemInserted(mAdapter.getItemCount());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideSpecial =false;
				mAdapter.removeFooterView(102);
				mAdapter.setHideSpecial(false);
				// The refresh starts at position 3, the same number as the threshold in
				// setHideSpecial.
				mAdapter.notifyItemRangeChanged(3,
                        mAdapter.getContentItemCount());
			}
		});
	}
	/** 加载终点*/
	private void loadMoreEndFooter(){
		View view = View.inflate(this, R.layout.refresh_footer, null);
		//显示Tv
		view.findViewById(R.id.textView1).setVisibility(View.VISIBLE);
		mAdapter.addFooterView(101, view);
		mAdapter.notifyItemInserted(mAdapter.getItemCount());
	}
	/** 重置数据 */
	private void resetLoadData() {
		// Must run before the first request of a new search. Without it, page numbering would
		// continue from the old search and new items would be appended to the old results.
		nextPage = 1;
		hideSpecial = false;
		if (mAdapter != null) {
			mAdapter.setHideSpecial(false);
			mAdapter.clearDatas();
			mAdapter.clearFooterView();
			mAdapter.notifyDataSetChanged();
		}

		showNoDataLayoutView(false);
		showHistoryKeyWordView(false);
		showRecyclerView(true);
	}

	private void loadGoodsOrSpecialItem() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(JsonRequest.HOST)
		      .append("m=Goods&a=goodsList");
		// The keyword is URL-encoded so spaces and non-ASCII text survive in the query string;
		// nowpage carries the page being requested.
		buffer.append("&keyword=").append(Uri.encode(keyword));
		buffer.append("&nowpage=").append(nextPage);
		JsonRequest.get(SearchActivity.this, buffer.toString(), new GoodsListHandler(
                SearchActivity.this, SearchSpecialGoodsBean.class));
	}

	@Override
	public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
	}

	@Override
	public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
		// Example: after a response whose next page is "2", nextPage is 2, so a request is sent
		// and true is returned. After a response with an empty next page, nextPage is 0, so no
		// request is sent and one footer is added instead.
		if (nextPage > START_NUM) {
			loadGoodsOrSpecialItem();
			return true;
		}else{
			if(hideSpecial){
				// 部分促销被隐藏时，显示查看更多
				addMoreHideFooter();
			}else{
				loadMoreEndFooter();
			}
			return false;
		}
	}

	@Override
	public void onGoodsItemClick(View view, SearchSpecialGoodsBean.SearchGoodData goodData) {
		if(goodData!=null){
			Intent intent =new Intent(SearchActivity.this, GoodsDetailActivity.class);
			intent.putExtra("fromPage", "搜索");
			intent.putExtra("GoodsDetailActivity_gsId", String.valueOf(goodData.getGoodsId()));
			startActivity(intent);
		}
	}

	@Override
	public void onSpecialItemClick(View view, SearchSpecialGoodsBean.SearchSpecailData data) {
		if(data!=null){
			JumpPageData pageData = pageSpecialData(data);
			CommJumpPage.JumpTo(SearchActivity.this, pageData, null);
		}
	}

	private JumpPageData pageSpecialData(SearchSpecialGoodsBean.SearchSpecailData data){
		JumpPageData pageData =new JumpPageData();
		pageData.setLinkId(data.getLinkId());
		// Integer.parseInt throws NumberFormatException when saleType is null or not a whole
		// number.
		pageData.setType(Integer.parseInt(data.getSaleType()));
		pageData.setName(data.getTitle());
		pageData.setImgUrl(data.getImgUrl());
		return pageData;
	}

	private class GoodsListHandler extends FastJsonHttpResponseHandler<SearchSpecialGoodsBean> {

		public GoodsListHandler(Context context, Class<SearchSpecialGoodsBean> clazz) {
			super(context, clazz, mLogingLayout);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, SearchSpecialGoodsBean bean) {
			if (bean != null) {
				String nextpg = bean.getNextPage();
				// A null or empty next page ends paging. Any other value is parsed as an integer,
				// so non-numeric text throws here.
				if (nextpg == null || "".equals(nextpg)) {
					nextPage = START_NUM;
				} else {
					nextPage = Integer.parseInt(nextpg);
				}
				// Goods take priority: specials are read only when this page has no goods.
				List<SearchSpecialGoodsBean.SearchGoodData> goods =bean.getGoods();
				if(goods ==null || goods.isEmpty()){
					List<SearchSpecialGoodsBean.SearchSpecailData>specials =  bean.getSpecials();
					if(specials ==null || specials.isEmpty()){
						// A later page with nothing keeps the results already shown.
						loadMoreLayout.endLoadingMore();
						// The no-data view appears only when nothing has been shown yet for this
						// search.
						if (mAdapter == null || mAdapter.getItemCount() == 0) {
							showHistoryKeyWordView(false);
							showRecyclerView(false);
							showNoDataLayoutView(true);
						}
					}else{
						// Copied into a List<Object> so one adapter can hold either goods or
						// specials.
						List<Object>thingList = new ArrayList<Object>(specials);
						setGoodsSpecailApdater(thingList, true);
					}
				}else{
					List<Object>thingList = new ArrayList<Object>(goods);
					setGoodsSpecailApdater(thingList, false);
				}
			}

		}

		/**
		 * nextPage is left unchanged, so the next load-more, or onFailureClick, retries the same
		 * page.
		 */
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			mLogingLayout.loadingCompleted();
			loadMoreLayout.endLoadingMore();
		}

		@Override
		public void onFailureClick() {
			loadGoodsOrSpecialItem();
		}
	}
	// 促销数量达到3条时隐藏部分促销
	private void setHideSpecial(int size ){
		// Example: a first page of 5 specials turns hiding on, while 2 specials leave it off. It
		// throws when the adapter is null, so callers create the adapter before calling it.
		if(size >=3){
			hideSpecial =true;
			if(mAdapter!=null){
				mAdapter.setHideSpecial(true);
			}else{
				throw new IllegalArgumentException("SearchSpecialGoodsAdapter setHideSpecial is true");
			}
		}
	}

	/** 设置盛放商品和促销商品 */
	private void setGoodsSpecailApdater(List<Object> dataList, boolean isSpecail) {
		// The first page builds the adapter and closes the full-screen loading view; later pages
		// only append.
		if (mAdapter == null) {
			mAdapter = new SearchSpecialGoodsAdapter(this, dataList);
			if(isSpecail){
				setHideSpecial(dataList.size());
			}
			mAdapter.setOnGoodsItemClickListener(this);
			mAdapter.setOnSpecialViewItemClickListener(this);
			goodsSpecailRecycler.setAdapter(mAdapter);
			//初始化 需要显示加载完成
			mLogingLayout.loadingCompleted();
		} else {
			// An existing adapter with no items means resetLoadData has run, so a specials-only
			// first page is checked against the threshold again.
			if(mAdapter.getItemCount() == 0 && isSpecail){
				//当没有商品只有促销商品
				setHideSpecial(dataList.size());
			}
			mAdapter.addDatas(dataList);
		}
		mAdapter.setKeyword(keyword);
		// Ends the load-more state after every page that adds data, so the next scroll can trigger
		// another request.
		loadMoreLayout.endLoadingMore();
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean isKeyCode =false;
		if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
			// The text is trimmed, so an entry made only of spaces starts no search, though Enter
			// is still consumed.
			String keywrod = searchTv.getText().toString().trim();
			if (!TextUtils.isEmpty(keywrod)) {
				Util.hidekeyboard(SearchActivity.this, searchTv);
				createKeywordEntity(keywrod);

				keyword = keywrod;
				resetLoadData();
				loadGoodsOrSpecialItem();
			}
			// Returning true for every Enter press keeps the key from reaching the view's default
			// handling.
			isKeyCode = true;
		}
		return isKeyCode;
	}

	@Override
	public void clearAllUi() {
		// Acts only when the trimmed text is empty. It hides the results and no-data views,
		// empties the adapter, puts nextPage back to 1, and reloads the history tags.
		String searchText= searchTv.getText()==null? "" :searchTv.getText().toString().trim();
		if(searchText == null ||"".equals(searchText) ){
			showRecyclerView(false);
			showNoDataLayoutView(false);
			showHistoryKeyWordView(true);
			if (mAdapter != null) {
				mAdapter.clearDatas();
				mAdapter.clearFooterView();
				mAdapter.notifyDataSetChanged();
			}
			nextPage = 1;
			initKeywordDatas();
		}
	}

}
