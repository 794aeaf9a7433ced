/*
 * Hosts the mall home screen: a search button plus a swipeable pager of three mall pages, for all,
 * men and women, with a tab indicator above them. The view is inflated and wired only once per
 * fragment instance. Later calls return the cached view. Selecting a tab, or an outside call to
 * changedUserOnResume, asks the chosen page to reload if the signed-in user has changed since it
 * last loaded.
 */
package com.app.shanjiang.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.shanjiang.R;
import com.app.shanjiang.adapter.MyPagerAdapter;
import com.app.shanjiang.bean.StartResponce;
import com.app.shanjiang.main.frame.ContentFragment2;
import com.app.shanjiang.ui.TabBargainPageIndicator;
import com.app.shanjiang.ui.UserDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：商城首页
 */
public class MallHomeFragment extends ContentFragment2 implements View.OnClickListener{

    /**
     * Holds the three MallTemplateFragment pages, in tab order all, men, women; stays null until
     * initView runs.
     */
    private MyPagerAdapter adapter = null;
    private ViewPager mMallViewPager = null;
    private TabBargainPageIndicator indicator = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private ImageView searchBtn;
    /**
     * Root view cached across onCreateView calls, so the pager and its child pages are built only
     * once.
     */
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            return view;
        }
        view = inflater.inflate(R.layout.mall_home, container, false);
        initView(view);
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Re-checks the user on the page currently shown. Does nothing before initView has run,
     * because both fields are still null then.
     */
    public void changedUserOnResume(){
        if(adapter != null && mMallViewPager != null){
            ((MallTemplateFragment) adapter.getItem(mMallViewPager.getCurrentItem())).changedUserRefreshData();
        }
    }

    /**
     * Same check for an explicit page index, used when a tab is selected. The cast holds because
     * every page added in initView is a MallTemplateFragment.
     */
    public void changedUserOnResume(int position){
        if(adapter != null && mMallViewPager != null){
            ((MallTemplateFragment) adapter.getItem(position)).changedUserRefreshData();
        }
    }

    private void initView(View view) {
        searchBtn = (ImageView) view.findViewById(R.id.search_iv);
        searchBtn.setOnClickListener(this);
        // The start data may not be present yet; in that case the button keeps whatever visibility
        // the layout gives it.
        StartResponce startData = MainApp.getAppInstance().getStartData();
        if (null != startData) {
            if (startData.isHideSearch()) {
                searchBtn.setVisibility(View.GONE);
            } else {
                searchBtn.setVisibility(View.VISIBLE);
            }
        }
        indicator = (TabBargainPageIndicator) view.findViewById(R.id.mall_tab_page);
        mMallViewPager = (ViewPager) view.findViewById(R.id.mall_pager);
        mMallViewPager.setOffscreenPageLimit(0);

        List<Fragment> fragmentLists = new ArrayList<>();
        fragmentLists.add(new MallTemplateFragment(UserDialogFragment.Sex.ALL));
        fragmentLists.add(new MallTemplateFragment(UserDialogFragment.Sex.MAN));
        fragmentLists.add(new MallTemplateFragment(UserDialogFragment.Sex.WOMAN));
        // The child fragment manager is used because the pages are nested inside this fragment.
        adapter = new MyPagerAdapter(getChildFragmentManager(), fragmentLists);
        mMallViewPager.setAdapter(adapter);

        indicator.setTextWidthTab(true);
        indicator.setViewPager(mMallViewPager);
        // The listener is set on the indicator, not on the pager, after setViewPager has linked
        // the two, so that page selections reach changedUserOnResume.
        indicator.setOnPageChangeListener(new PageChangeListener());

        // Titles are set by index and must match the order of the pages added above: 0 all, 1 men,
        // 2 women.
        indicator.setTitleText(getString(R.string.all_single), 0);
        indicator.setTitleText(getString(R.string.sex_man), 1);
        indicator.setTitleText(getString(R.string.sex_woman), 2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_iv:
                startActivity(new Intent(getContext(), SearchActivity.class));
                break;
        }
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener{

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            changedUserOnResume(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
