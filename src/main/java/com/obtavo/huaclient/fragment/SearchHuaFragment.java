/*
 * Loads search results for a key taken from the fragment arguments and shows them as a paged grid,
 * with pull-down to reload and pull-up to append. Pull modes and listeners are set in initViews
 * before any data exists, so myAdapter can still be null when a pull happens; pull-down and
 * FinishRefresh check for that. The page counter works as in the list: a reload resets it, pull-up
 * raises it, and a failed append lowers it again. A failed first load hides the grid behind a
 * panel that retries when tapped, while a non-success status leaves the grid unchanged.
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
import com.obtavo.huaclient.activity.SearchActivity;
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

public class SearchHuaFragment extends BaseFragment {

    private SearchActivity mActivity;

    private View mView;

    private PullToRefreshGridView fragment_search_hua_ptrgridview;

    private LinearLayout common_loading_nonetwork;

    private HuahuiListAdapter myAdapter;
    private int page = 1;
    /**
     * With 28 items per page, totalPages 3 allows pages 2 and 3 to be appended.
     */
    private int pagesize = 28;
    private int totalpages = 1;

    private ArrayList<HuahuiBean> huahuiList;

    private CommonProgressDialog common_dialog;

    /**
     * Read from the "search_key" argument; it stays null when the fragment has no arguments and is
     * passed to every request as it is.
     */
    private String search_key;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (SearchActivity) getActivity();
        common_dialog = new CommonProgressDialog(mActivity,getResources().getString(R.string.loading));
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(mView == null){
            mView = View.inflate(getActivity(),R.layout.fragment_search_hua,null);
        }
        ViewGroup p = (ViewGroup) mView.getParent();
        if(p != null){
            p.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initData, because the first request sends search_key.
        getParams();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    private void getParams(){
        Bundle bundle = getArguments();
        if(bundle != null){
            search_key = bundle.getString("search_key");
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void findViews(View view) {
        fragment_search_hua_ptrgridview = (PullToRefreshGridView)view.findViewById(R.id.fragment_search_hua_ptrgridview);
        common_loading_nonetwork = (LinearLayout)view.findViewById(R.id.common_loading_nonetwork);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
        fragment_search_hua_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_search_hua_ptrgridview.setOnRefreshListener(new MyOnRefreshListener2());
        fragment_search_hua_ptrgridview.setOnItemClickListener(new MyItemClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getSearchHuaTask();
    }

    private void getSearchHuaTask(){
        page = 1;
        RequestCenter.getSearchHuaTask(mActivity, new Response.Listener<HuahuiListResponse>() {
            @Override
            public void onResponse(HuahuiListResponse response, boolean fromCache) {
                // A null response or a non-"0" status only closes the dialog; no no-content panel
                // is shown here.
                if(response != null){
                    if(response.status.equals("0")){
                        refreshUI(response);
                    }
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError errorInfo) {
                common_dialog.dismiss();
                fragment_search_hua_ptrgridview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
            }
        },search_key,page,pagesize);
    }

    private void refreshUI(HuahuiListResponse response){
        // Set on every successful reload, which bounds later pull-ups.
        totalpages = response.pagination.get("totalPages").intValue();
        huahuiList = response.huahuiList;
        // A new adapter on each reload drops any appended items; huahuiList is the list given to
        // it and is what item clicks index into.
        myAdapter = new HuahuiListAdapter(mActivity,huahuiList);
        this.fragment_search_hua_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
        this.fragment_search_hua_ptrgridview.setAdapter(myAdapter);
    }

    private void getSearchHuaAddLastTask(){
        common_dialog.show();
        RequestCenter.getSearchHuaTask(mActivity, new Response.Listener<HuahuiListResponse>() {
            @Override
            public void onResponse(HuahuiListResponse response, boolean fromCache) {
                if(response != null){
                    if(response.status.equals("0")) {
                        ArrayList<HuahuiBean> addlastList = response.huahuiList;
                        int count = addlastList.size();
                        for(int i = 0;i<count;i++){
                            myAdapter.addLast(addlastList.get(i));
                        }
                    }
                }
                // Returns page to the last page that loaded when the response is null or its
                // status is not "0".
                if (null == response || !response.status.equals("0")) {
                    page--;
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError errorInfo) {
                // Undoes the pull-up increment so the next pull requests the same page again.
                page--;
                common_dialog.dismiss();
            }
        },search_key,page,pagesize);
    }

    /**
     * Sleeps 500 ms in the background, then closes the pull indicator on the UI thread whether or
     * not the request has finished.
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
            // the refresh listener is active before the first result has created the adapter
            if(myAdapter != null){
                myAdapter.notifyDataSetChanged();
            }
            fragment_search_hua_ptrgridview.onRefreshComplete();
        }
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent();
            Bundle bundle = new Bundle();
            // Reads the item by grid position from huahuiList and passes its id and name to
            // HuahuiActivity.
            bundle.putString("flowers_id", huahuiList.get(position).flowers_id);
            bundle.putString("flowers_name", huahuiList.get(position).name);
            intent.putExtras(bundle);
            intent.setClass(mActivity, HuahuiActivity.class);
            mActivity.startActivity(intent);
        }
    }

    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<GridView>{
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            getSearchHuaTask();
            new FinishRefresh().execute();
            // No adapter exists until the first successful response.
            if(myAdapter != null){
                myAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            page++;
            // Before any result, totalpages is 1, so the first pull-up moves page to 2 and lands
            // here; the else branch is reached only after a result has set both totalpages and
            // myAdapter.
            if(page > totalpages){
                //已经到最后一页
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment_search_hua_ptrgridview.onRefreshComplete();
                    }
                });
                ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
            }else{
                getSearchHuaAddLastTask();
                new FinishRefresh().execute();
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_loading_nonetwork:
                    // Shows the grid again and restarts the page-1 search; the dialog is closed,
                    // not reopened, so the retry runs without it.
                    fragment_search_hua_ptrgridview.setVisibility(View.VISIBLE);
                    common_loading_nonetwork.setVisibility(View.GONE);
                    common_dialog.dismiss();
                    getSearchHuaTask();
                    break;
            }
        }
    }
}
