/*
 * Shows a web page inside a fragment, with a title bar whose text and close icon are driven by
 * callbacks from CustomWebView. The layout is inflated once and cached in view, so later
 * onCreateView calls return the same tree without loading the page again. The URL comes from the
 * constructor or, after recreation, from the arguments read in onCreate. It is loaded on first
 * inflation and again by the refresh icon, while the back and close icons can end the host
 * activity.
 */
package com.app.shanjiang.main;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.shanjiang.R;
import com.app.shanjiang.main.frame.ContentFragment;
import com.app.shanjiang.ui.CustomWebView;
import com.app.shanjiang.view.PullToRefreshView;

/**
 * 预热页面
 */
@SuppressLint("ValidFragment")
public class PreheatFragment extends ContentFragment implements CustomWebView.HideCloseListener,
        CustomWebView.TitleOnListener
{
    protected PullToRefreshView mPullToRefreshView;
    private CustomWebView webview;
    /**
     * Root of the inflated layout, built on the first onCreateView and reused afterwards. initView
     * and the click handlers read their child views from it, so it must be set before they run.
     */
    private View view;
    private TextView tvTitle;

    private ImageView ivBack, ivClose, ivShare, ivUpdate;
    private String url;

    public PreheatFragment()
    {
    }

    /**
     * The URL is loaded when the view is first built and again by the refresh button. It is kept
     * in the arguments, from which onCreate takes it back when the system recreates the page.
     * With the no-argument constructor alone it stays null.
     */
    public PreheatFragment(String url)
    {
        this.url = url;
        Bundle args = new Bundle();
        args.putString("url", url);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            url = getArguments().getString("url");
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (view == null)
        {
            // The order matters: initView must fill the widget fields before initListener attaches
            // handlers to them and before loadUrl uses webview.
            view = View.inflate(getActivity(), R.layout.gs_promotion_view, null);
            initView();
            initListener();
            webview.loadUrl(url);

            // Registers this fragment for the title and close-icon callbacks that arrive in
            // setWebViewTitle and setHideClose.
            webview.setOnWebtitle(this);
            webview.setHideClose(this);
            MainApp.getAppInstance().setWebViewSetting(webview, false);
            ivUpdate.setVisibility(View.VISIBLE);
        }
        return view;
    }

    private void initView()
    {
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivBack = (ImageView) view.findViewById(R.id.btn_back);
        ivClose = (ImageView) view.findViewById(R.id.btn_close);
        ivShare = (ImageView) view.findViewById(R.id.btn_share);
        ivUpdate = (ImageView) view.findViewById(R.id.btn_update);
        webview = (CustomWebView) view.findViewById(R.id.gs_webview);

        // Back, share and close start hidden; only setHideClose can show the close icon later, and
        // the refresh icon is made visible after setup.
        ivBack.setVisibility(View.GONE);
        ivShare.setVisibility(View.GONE);
        ivClose.setVisibility(View.GONE);
    }

    private void initListener()
    {
        ivUpdate.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                webview.loadUrl(url);
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                webview.loadUrl(url);
            }
        });
        // Goes back one step in the web history while there is one; otherwise hides the soft
        // keyboard and finishes the host activity.
        ivBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (webview.canGoBack())
                {
                    webview.goBack();
                }
                else
                {
                    MainApp.getAppInstance().closeInput(getActivity());
                    getActivity().finish();
                }
            }
        });
        ivClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MainApp.getAppInstance().closeInput(getActivity());
                getActivity().finish();
            }
        });
    }

    /**
     * A true showIcon makes the close icon visible; false removes it from the layout with GONE.
     */
    @Override
    public void setHideClose(boolean showIcon)
    {
        if (showIcon)
        {
            ivClose.setVisibility(View.VISIBLE);
        }
        else
        {
            ivClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void setWebViewTitle(String title)
    {
        tvTitle.setText(title);
    }
}
