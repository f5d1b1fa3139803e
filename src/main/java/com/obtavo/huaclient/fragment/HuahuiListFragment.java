/*
 * Shows one category's items in a pull-to-refresh grid, paged from
 * RequestCenter.getHuahuiListTask. The category id and name come from the host activity's intent
 * extras. The name becomes the header title, and the id is sent with each page request. A full
 * load resets to page 1, replaces the adapter and records the total page count. Pulling up
 * requests the next page and appends its items, stepping the page counter back if that request
 * fails. Pulling down reloads from page 1. FinishRefresh ends the pull indicator after a fixed
 * delay. Tapping an item opens HuahuiActivity with that item's id and name.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.HuahuiListResponse;
import com.obtavo.huabean.response.bean.HuahuiBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiActivity;
import com.obtavo.huaclient.activity.HuahuiListActivity;
import com.obtavo.huaclient.adapter.HuahuiListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;

/**
 * 花卉列表
 */
public class HuahuiListFragment extends BaseFragment {
    /**
     * Cast from getActivity in onCreate, so the host must be a HuahuiListActivity. It also
     * supplies the intent extras and the header.
     */
    private HuahuiListActivity mActivity;
    private CommonProgressDialog common_dialog;
    private LinearLayout common_loading_nonetwork;

    private View mView;

    private PullToRefreshGridView fragment_catelist_ptrgridview;
    private HuahuiListAdapter myAdapter;

    /**
     * Number of items requested per page, sent with every list request.
     */
    private int pagesize = 28;//加载列表项目数量
    /**
     * The page most recently requested. A full load resets it to 1, a pull-up raises it, and a
     * failed append lowers it again.
     */
    private int page = 1;//当前页
    /**
     * Comes from the last successful full load. Because it starts at 1, a pull-up before any load
     * reports that there is nothing more.
     */
    private int totalpages = 1;//总页数
    private String cate_id;
    private String cate_name;

    /**
     * Holds the items from the last full load. Item clicks index into this list by grid position.
     */
    private ArrayList<HuahuiBean> huahuiList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (HuahuiListActivity) getActivity();
        common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
        common_dialog.show();
    }

    private void getParams() {
        // Reads the activity's intent extras, not the fragment arguments. Both fields stay null
        // when there are no extras.
        Bundle mBundle = mActivity.getIntent().getExtras();
        if (mBundle != null) {
            cate_id = mBundle.getString("cate_id");
            cate_name = mBundle.getString("cate_name");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_huahuilist, null);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();

        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        getParams();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        // Sets the header title from cate_name, which is why getParams runs before findViews in
        // onViewCreated.
        mActivity.header_setting(cate_name, mActivity);

        fragment_catelist_ptrgridview = (PullToRefreshGridView) view.findViewById(R.id.fragment_catelist_ptrgridview);

        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());

        // BOTH enables the pull-down gesture (onPullDownToRefresh) and the pull-up gesture
        // (onPullUpToRefresh).
        fragment_catelist_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        fragment_catelist_ptrgridview.setOnRefreshListener(new MyOnRefreshListener2());

        fragment_catelist_ptrgridview.setOnItemClickListener(new MyItemClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getHuahuiListTask();
    }

    /**
     * 获取鲜花的列表
     */
    private void getHuahuiListTask() {
        // Resetting here makes every full load start at the first page, however far appending had
        // gone.
        page = 1;
        RequestCenter.getHuahuiListTask(mActivity, new Response.Listener<HuahuiListResponse>() {
            @Override
            public void onResponse(HuahuiListResponse response, boolean fromCache) {
                if (response != null) {
                    if (response.status.equals("0")) {
                        refreshUI(response);
                    }
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                common_dialog.dismiss();
                fragment_catelist_ptrgridview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
            }
        }, cate_id, page, pagesize);
    }

    private void refreshUI(HuahuiListResponse response) {
        // The pagination map's value is read as a number. For example, with totalPages 3, pull-ups
        // fetch pages 2 and 3, and the next pull-up makes page 4, which is past the end.
        totalpages = response.pagination.get("totalPages").intValue();
        huahuiList = response.huahuiList;
        myAdapter = new HuahuiListAdapter(mActivity, huahuiList);
        fragment_catelist_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_catelist_ptrgridview.setAdapter(myAdapter);
    }

    /**
     * 获取鲜花的列表
     */
    private void getHuahuiListAddLastTask() {
        // Appends show the dialog again. Both callbacks dismiss it.
        common_dialog.show();
        RequestCenter.getHuahuiListTask(mActivity, new Response.Listener<HuahuiListResponse>() {
            @Override
            public void onResponse(HuahuiListResponse response, boolean fromCache) {
                if (response != null) {
                    if (response.status.equals("0")) {
                        // Each new item is added to the existing adapter in server order. This
                        // relies on myAdapter having been created by an earlier full load.
                        ArrayList<HuahuiBean> huahuiList = response.huahuiList;
                        int len = huahuiList.size();
                        for (int i = 0; i < len; i++) {
                            myAdapter.addLast(huahuiList.get(i));
                        }
                    }
                }
                // On a missing or rejected response, page is stepped back so the next pull-up asks
                // for the same page again. For example, page 2 fails, page returns to 1, and the
                // next pull-up retries page 2.
                if (null == response || !response.status.equals("0")) {
                    page = page - 1;
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rollback on a network error. Unlike a full load, the grid stays visible and
                // no retry panel appears.
                page = page - 1;
                common_dialog.dismiss();
            }
        }, cate_id, page, pagesize);
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_loading_nonetwork://重新加载
                    fragment_catelist_ptrgridview.setVisibility(View.VISIBLE);
                    common_loading_nonetwork.setVisibility(View.GONE);
                    common_dialog.dismiss();
                    getHuahuiListTask();
                    break;
            }
        }
    }

    // 下拉刷新、上拉加载更多
    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<GridView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
            // The reload and the delayed FinishRefresh run independently, so the indicator closes
            // after about 500 ms whether or not the response has arrived.
            getHuahuiListTask();
            new FinishRefresh().execute();
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> pullToRefreshBase) {
            // Do work to refresh the list here.
            page = page + 1;
            // page is raised before this check and not lowered in this branch. It keeps growing
            // with further pull-ups, which all stay past totalpages until a pull-down resets it to
            // 1.
            if (page > totalpages) {
                // Posting queues onRefreshComplete on the view's thread, so it runs after this
                // callback returns.
                pullToRefreshBase.post(new Runnable() {
                    @Override
                    public void run() {
                        // Call onRefreshComplete when the list has been refreshed.
                        fragment_catelist_ptrgridview.onRefreshComplete();
                    }
                });
                ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
            } else {
                getHuahuiListAddLastTask();
                new FinishRefresh().execute();
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 假设下载线程
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        /**
         * Waits about 500 ms off the UI thread. An interrupt only ends the wait early.
         */
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        /**
         * Runs on the UI thread after the wait. It redraws the grid and closes the pull indicator.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            fragment_catelist_ptrgridview.onRefreshComplete();
        }
    }

    /**
     * Item点击事件
     */
    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // position indexes huahuiList from the last full load. The id and name are passed
            // under the keys "flowers_id" and "flowers_name".
            bundle.putString("flowers_id", huahuiList.get(position).flowers_id);
            //花的名称
            bundle.putString("flowers_name", huahuiList.get(position).name);
            intent.putExtras(bundle);
            intent.setClass(mActivity, HuahuiActivity.class);
            mActivity.startActivity(intent);
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
