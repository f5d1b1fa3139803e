/*
 * Runs a paged diary search for the key passed in the fragment arguments and shows the results in
 * a pull-to-refresh list. Lifecycle setup reads the key, binds the views and calls
 * getRijiListTask, which requests page 1 and, on status "0", builds a new adapter and turns on
 * both pull directions through refreshUI. Pulling down repeats that first-page load. Pulling up
 * advances the shared page counter and appends the next page through getRijiListAddLastTask, which
 * steps the counter back when that request fails. A failed or non-"0" first load hides the list
 * behind a message panel whose click retries, and tapping a row opens ContentActivity for that
 * diary.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.RijiListResponse;
import com.obtavo.huabean.response.bean.RijiBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.ContentActivity;
import com.obtavo.huaclient.activity.SearchActivity;
import com.obtavo.huaclient.adapter.RijiListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 描述:搜索日记
 */
public class SearchRijiFragment extends BaseFragment {


    /**
     * Panel shown in place of the list when the first-page load fails or returns no content;
     * clicking it retries.
     */
    private LinearLayout common_loading_nonetwork;
    private TextView common_loading_nonetwork_textview;
    private SearchActivity mActivity;
    private View mView;
    private PullToRefreshListView fragment_riji_list_ptrlistview;
    private RijiListAdapter myAdapter;
    private CommonProgressDialog common_dialog;
    private ArrayList<RijiBean> rijiList;

    /**
     * Search text from the "search_key" argument; it stays null if the fragment has no arguments
     * and is sent as is with every request.
     */
    private String search_key;

    /**
     * 1-based page number sent with each request; reset to 1 by every first-page load, raised by
     * pull-up and lowered again when that page fails to load.
     */
    private int page = 1;
    private int pagesize = 20;

    /**
     * Page count from the last successful first-page response. With 3 total pages, a pull-up from
     * page 3 makes page 4, which exceeds it, so a toast is shown instead of a request.
     */
    private int totalpages = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a SearchActivity; any other host throws
        // ClassCastException here.
        mActivity = (SearchActivity) getActivity();
        common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
        // Shown before any request starts; the callbacks of the first load dismiss it.
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout is kept across view re-creations, so the list and its adapter
        // survive when the fragment's view is rebuilt.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_riji_list, null);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        // Detaches the cached view from a previous parent, since a view that still has a parent
        // cannot be added to a new container.
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the key must be read before initData sends the first request, and the
        // views must be found before initViews and the callbacks touch them.
        getParams();

        findViews(view);

        initViews(savedInstanceState);

        initData(savedInstanceState);
    }

    private void getParams() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            search_key = bundle.getString("search_key");
        }
    }

    @Override
    protected void findViews(View view) {
        fragment_riji_list_ptrlistview = (PullToRefreshListView) view.findViewById(R.id.fragment_riji_list_ptrlistview);
        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
        common_loading_nonetwork_textview = (TextView) view.findViewById(R.id.common_loading_nonetwork_textview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getRijiListTask();
    }

    // 获取列表
    private void getRijiListTask() {
        page = 1;
        RequestCenter.getSearchRijiTask(mActivity, new Response.Listener<RijiListResponse>() {
            @Override
            public void onResponse(RijiListResponse response, boolean fromCache) {
                if (null != response) {
                    // Only status "0" counts as success; any other status shows the no-content
                    // message in place of the list. A null response changes no view and only
                    // closes the dialog.
                    if (response.status.equals("0")) {
                        refreshUI(response);
                    } else {
                        common_loading_nonetwork_textview.setText(getResources().getString(R.string.nocontent));
                        fragment_riji_list_ptrlistview.setVisibility(View.GONE);
                        common_loading_nonetwork.setVisibility(View.VISIBLE);
                    }
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                common_dialog.dismiss();
                fragment_riji_list_ptrlistview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
                common_loading_nonetwork_textview.setText(R.string.network);
            }
        }, search_key, page, pagesize);
    }

    private void refreshUI(RijiListResponse response) {
        // 设置可刷新,设置监听器
        fragment_riji_list_ptrlistview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_riji_list_ptrlistview.setOnRefreshListener(new MyOnRefreshListener2());
        fragment_riji_list_ptrlistview.setOnItemClickListener(new MyItemClickListener());
        // set totalpages
        totalpages = response.pagination.get("totalPages").intValue();
        // set listview data
        rijiList = response.rijiList;
        // A new adapter is built on every first-page load, which drops any pages appended before.
        myAdapter = new RijiListAdapter(mActivity, response.rijiList);
        fragment_riji_list_ptrlistview.setAdapter(myAdapter);
    }

    private void getRijiListAddLastTask() {
        common_dialog.show();
        RequestCenter.getSearchRijiTask(mActivity, new Response.Listener<RijiListResponse>() {

            @Override
            public void onResponse(RijiListResponse response, boolean fromCache) {
                if (null != response) {
                    if (response.status.equals("0")) {
                        // Appends this page's items to the end of the adapter in the order the
                        // server returned them.
                        ArrayList<RijiBean> templist = response.rijiList;
                        int blockCount = templist.size();
                        for (int i = 0; i < blockCount; i++) {
                            myAdapter.addLast(templist.get(i));
                        }
                    }
                }
                // A null response or a non-"0" status rolls page back, so the next pull-up asks
                // for the same page again; a failed page 3 leaves page at 2.
                if (null == response || !response.status.equals("0")) {
                    page--;
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rollback for a request error.
                page--;
                common_dialog.dismiss();
            }
        }, search_key, page, pagesize);
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * 重试加载
     *
     */
    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the no-network panel uses this listener; any other id does nothing.
            switch (v.getId()) {
                case R.id.common_loading_nonetwork:
                    fragment_riji_list_ptrlistview.setVisibility(View.VISIBLE);
                    common_loading_nonetwork.setVisibility(View.GONE);
                    common_dialog.dismiss();
                    getRijiListTask();
                    break;

                default:
                    break;
            }
        }

    }

    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Reloads from page 1 and starts the half-second timer that ends the pull indicator.
            getRijiListTask();
            new FinishRefresh().execute();
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page++;
            // Past the last page no request is made; onRefreshComplete is posted to the view's
            // queue so it runs after this gesture callback returns.
            if (page > totalpages) {
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment_riji_list_ptrlistview.onRefreshComplete();
                    }
                });
                ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
            } else {
                getRijiListAddLastTask();
                new FinishRefresh().execute();
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Waits 500 ms on a background thread, then on the UI thread refreshes the adapter and closes
     * the pull-to-refresh indicator.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            myAdapter.notifyDataSetChanged();
            fragment_riji_list_ptrlistview.onRefreshComplete();
        }
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapter, View convertView, int position, long id) {
            RijiBean item = (RijiBean) adapter.getAdapter().getItem(position);
            // Opens the detail screen only after a first page with at least one row has loaded.
            if (null != rijiList && rijiList.size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // Passes type "riji", the diary's id as key and its title to ContentActivity.
                bundle.putString("from_type", "riji");
                bundle.putString("from_key", item.id);
                bundle.putString("from_title", item.title);
                intent.putExtras(bundle);
                intent.setClass(mActivity, ContentActivity.class);
                mActivity.startActivity(intent);
            }
        }
    }

}
