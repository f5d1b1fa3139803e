/*
 * Shows a paged list of riji entries fetched through RequestCenter, with pull-down to reload from
 * page 1 and pull-up to append the next page. onCreate shows a loading dialog, and onViewCreated
 * binds the views and starts the first request. The first successful response builds the adapter
 * and only then turns on the pull modes and click listeners, so the refresh handlers can assume
 * myAdapter exists. The page counter is shared state: a reload resets it to 1, pull-up raises it
 * before requesting, and the append callbacks lower it again on failure. A failed first load hides
 * the list and shows a panel that retries when tapped.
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
import com.obtavo.huaclient.activity.TypeActivity;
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

public class RijiListFragment extends BaseFragment{

    /**
     * Set by a cast in onCreate, which throws ClassCastException if the fragment is attached to
     * any other activity type.
     */
    private TypeActivity mActivity;

    /**
     * Root view inflated once and reused on later onCreateView calls.
     */
    private View mView;

    private PullToRefreshListView fragment_riji_list_ptrlistview;

    private LinearLayout common_loading_nonetwork;
    private TextView common_loading_nonetwork_textview;

    private RijiListAdapter myAdapter;
    /**
     * Number of the last page requested, starting at 1; totalpages comes from the server's
     * pagination and stays 1 until the first success.
     */
    private int page = 1;
    private int pagesize = 20;
    private int totalpages = 1;

    /**
     * Holds the list from the latest page-1 response; item clicks check only that it is non-empty.
     */
    private ArrayList<RijiBean> rijiList;

    private CommonProgressDialog common_dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TypeActivity) getActivity();
        // The dialog shown here is dismissed by whichever request callback runs first.
        common_dialog = new CommonProgressDialog(mActivity,getResources().getString(R.string.loading));
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_riji_list, null);
        }
        // A reused view may still belong to its old parent, and a view with a parent cannot be
        // returned again; this clears all of that parent's children, not only mView.
        ViewGroup p = (ViewGroup) mView.getParent();
        if (p != null) {
            p.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    @Override
    protected void findViews(View view) {
        fragment_riji_list_ptrlistview = (PullToRefreshListView)view.findViewById(R.id.fragment_riji_list_ptrlistview);
        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
        common_loading_nonetwork_textview = (TextView)view.findViewById(R.id.common_loading_nonetwork_textview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getRijiListTask();
    }

    private void getRijiListTask(){
        // A reload always restarts at page 1, dropping any count built up by pull-up.
        page = 1;
        RequestCenter.getRijiListTask(mActivity, new Response.Listener<RijiListResponse>() {
            @Override
            public void onResponse(RijiListResponse response, boolean fromCache) {
                // A null response leaves the view as it is but still closes the dialog below.
                if(response != null){
                    // Only status "0" counts as success; any other status swaps the list for the
                    // no-content panel.
                    if(response.status.equals("0")){
                        refreshUI(response);
                    }else{
                        common_loading_nonetwork_textview.setText(getResources().getString(R.string.nocontent));
                        fragment_riji_list_ptrlistview.setVisibility(View.GONE);
                        common_loading_nonetwork.setVisibility(View.VISIBLE);
                    }
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError errorInfo) {
                common_dialog.dismiss();
                fragment_riji_list_ptrlistview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
                common_loading_nonetwork_textview.setText(R.string.network);
            }
        },page,pagesize);
    }

    private void refreshUI(RijiListResponse response){
        // Pulling is enabled only here, after data exists, so the refresh listener never runs with
        // myAdapter still null.
        this.fragment_riji_list_ptrlistview.setMode(PullToRefreshBase.Mode.BOTH);
        this.fragment_riji_list_ptrlistview.setOnRefreshListener(new MyOnRefreshListener2());
        this.fragment_riji_list_ptrlistview.setOnItemClickListener(new MyItemClickListener());
        // For example, totalPages 3 lets pull-up request pages 2 and 3 before it reports that
        // there is no more.
        totalpages = response.pagination.get("totalPages").intValue();
        rijiList = response.rijiList;
        // Each reload builds a new adapter, so items appended by earlier pull-ups are discarded.
        myAdapter = new RijiListAdapter(mActivity,response.rijiList);
        this.fragment_riji_list_ptrlistview.setAdapter(myAdapter);
    }

    private void getRijiListAddLastTask(){
        common_dialog.show();
        RequestCenter.getRijiListTask(mActivity, new Response.Listener<RijiListResponse>() {
            @Override
            public void onResponse(RijiListResponse response, boolean fromCache) {
                if(response != null){
                    if(response.status.equals("0")){
                        ArrayList<RijiBean> addlastList = response.rijiList;
                        int count = addlastList.size();
                        for(int i = 0;i<count;i++){
                            myAdapter.addLast(addlastList.get(i));
                        }
                    }
                }
                // Covers both a null response and a non-"0" status, so page returns to the last
                // page that loaded.
                if (null == response || !response.status.equals("0")) {
                    page--;
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError errorInfo) {
                // Undoes the increment from onPullUpToRefresh so the next pull asks for the same
                // page.
                page--;
                common_dialog.dismiss();
            }
        },page,pagesize);
    }

    /**
     * Waits 500 ms off the UI thread, then on the UI thread redraws the adapter and ends the pull
     * indicator; it does not wait for the request, so the indicator can close before the data
     * arrives.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption is ignored and onPostExecute still runs.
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

    class MyItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            RijiBean rijiBean = (RijiBean) parent.getAdapter().getItem(position);
            // Navigation happens only once a first page has loaded; the entry's id and title go to
            // ContentActivity under the "riji" type.
            if(rijiList != null && rijiList.size() > 0){
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("from_type","riji");
                bundle.putString("from_key",rijiBean.id);
                bundle.putString("from_title",rijiBean.title);
                intent.putExtras(bundle);
                intent.setClass(mActivity, ContentActivity.class);
                mActivity.startActivity(intent);
            }
        }
    }

    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView>{
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            getRijiListTask();
            new FinishRefresh().execute();
            // Runs before the request returns, so it redraws only the current data; the new
            // adapter comes later from refreshUI.
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            page++;
            // For example, with totalpages 2 a pull at page 2 raises page to 3 and stops here;
            // page stays above totalpages until a reload resets it.
            if(page > totalpages){
                //已经到最后一页
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment_riji_list_ptrlistview.onRefreshComplete();
                    }
                });
                ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
            }else{
                getRijiListAddLastTask();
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
                    // Restores the list and restarts the page-1 load; the dialog is closed rather
                    // than shown again, so the retry runs without it.
                    fragment_riji_list_ptrlistview.setVisibility(View.VISIBLE);
                    common_loading_nonetwork.setVisibility(View.GONE);
                    common_dialog.dismiss();
                    getRijiListTask();
                    break;
            }
        }
    }
}
