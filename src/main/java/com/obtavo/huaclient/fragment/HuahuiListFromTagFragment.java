/*
 * Shows a paged grid of items for one tag, read from the host activity's intent extras, with
 * pull-down to reload page 1 and pull-up to append the next page. onCreate shows a progress dialog
 * before any view exists, and the first request's callbacks dismiss it. onViewCreated reads the
 * parameters, binds the views and listeners, then sends that first request. The fields page and
 * totalpages are shared by both request methods and the refresh listener: pull-up increments page
 * before requesting, and the append callbacks step it back when the page was not added. Tapping an
 * item opens HuahuiActivity with that item's id and name, and tapping the no-network panel retries
 * from page 1.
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

public class HuahuiListFromTagFragment extends BaseFragment {
    /**
     * Set by a cast in onCreate, so the fragment must be hosted by HuahuiListActivity or that cast
     * throws ClassCastException.
     */
    private HuahuiListActivity mActivity;

    private PullToRefreshGridView fragment_catelist_ptrgridview;
    private LinearLayout common_loading_nonetwork;
    private CommonProgressDialog common_dialog;
    private View mView;

    private HuahuiListAdapter myAdapter;

    private String tag_name;
    private String parent_id;
    /**
     * 1-based index of the last requested page; each full reload resets it to 1 and each pull-up
     * increments it before requesting.
     */
    private int page = 1;
    private int pagesize = 28;
    /**
     * Page count from the last full load; pull-up stops requesting once page exceeds it. Starting
     * at 1 means a pull-up before any successful load makes page 2 and ends with the no-more
     * toast.
     */
    private int totalpages = 1;
    private ArrayList<HuahuiBean> huahuiList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Activity
        mActivity = (HuahuiListActivity) getActivity();

        // 自定义加载框
        common_dialog = new CommonProgressDialog(mActivity, getResources()
                .getString(R.string.loading));
        // Shown before the view exists; the callbacks of the first request in initData dismiss it.
        common_dialog.show();
    }

    // 参数的获取，参数初始化
    private void getParams() {
        // Reads the host activity's intent rather than fragment arguments; with no extras,
        // tag_name and parent_id stay null.
        Bundle bundle = mActivity.getIntent().getExtras();
        if (bundle != null) {
            tag_name = bundle.getString("tag_name");
            parent_id = bundle.getString("parent_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses the same grid and adapter
        // instead of inflating again.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_huahuilist,
                    null);
        }

        // A cached view may still be attached to its previous container; removing that container's
        // children frees it to be added to the new one.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The order matters: tag_name must be read before findViews builds the header, and the
        // views must be found before listeners are set and request callbacks touch them.
        getParams();// 参数获取
        findViews(view);// 初始化视图
        initViews(savedInstanceState);// 初始化视图中的数据
        initData(savedInstanceState);// 初始化网络数据
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        // The title is the tag name plus a fixed suffix; a null tag_name makes the text begin with
        // "null".
        mActivity.header_setting(tag_name
                + getResources().getString(R.string.cate_tab_hua), mActivity);

        fragment_catelist_ptrgridview = (PullToRefreshGridView) view
                .findViewById(R.id.fragment_catelist_ptrgridview);
        common_loading_nonetwork = (LinearLayout) view
                .findViewById(R.id.common_loading_nonetwork);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 网络状态的监听
        common_loading_nonetwork.setOnClickListener(new MyClickListener());

        // 设置下拉刷新和上拉加载
        fragment_catelist_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
        // 设置监听器
        fragment_catelist_ptrgridview
                .setOnRefreshListener(new MyOnRefreshListener2());
        // GridView中item的监听
        fragment_catelist_ptrgridview.setOnItemClickListener(new MyItemClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getHuahuiListFromTagTask();
    }

    /**
     * 网络请求获取tag的列表中的花花列表
     */
    private void getHuahuiListFromTagTask() {
        // Every full load restarts at page 1, so a pull-down after several appends discards them
        // and rebuilds the adapter in refreshUI.
        page = 1;
        RequestCenter.getHuahuiListFromTagTask(mActivity,
                new Response.Listener<HuahuiListResponse>() {

                    @Override
                    public void onResponse(HuahuiListResponse response,
                            boolean isFromCache) {
                        if (response != null) {
                            // Only status "0" counts as success; any other status leaves the grid
                            // unchanged but still dismisses the dialog.
                            if (response.status.equals("0")) {
                                refreshUI(response);
                            }
                        }
                        common_dialog.dismiss();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        common_dialog.dismiss();
                        // The grid is hidden and the retry panel shown; clicking the panel calls
                        // this method again.
                        fragment_catelist_ptrgridview.setVisibility(View.GONE);
                        common_loading_nonetwork.setVisibility(View.VISIBLE);
                    }
                }, tag_name,parent_id, page, pagesize);
    }

    /**
     * 刷新用户界面
     * 
     * @param response
     */
    private void refreshUI(HuahuiListResponse response) {
        // After each full load a new adapter replaces the old one, so huahuiList and myAdapter
        // both hold just the first page, and totalpages limits later pull-ups.
        totalpages = response.pagination.get("totalPages");
        // 设置适配器
        huahuiList = response.huahuiList;
        myAdapter = new HuahuiListAdapter(mActivity, huahuiList);
        fragment_catelist_ptrgridview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_catelist_ptrgridview.setAdapter(myAdapter);
    }

    /**
     * 网络请求，获取花花列表 Add到列表后边
     */
    private void getHuahuiListFromTagAddLastTask() {
        // Unlike the first load, which reuses the dialog from onCreate, each append shows the
        // dialog itself.
        common_dialog.show();
        RequestCenter.getHuahuiListFromTagTask(mActivity,
                new Response.Listener<HuahuiListResponse>() {

                    @Override
                    public void onResponse(HuahuiListResponse response,
                            boolean isFromCache) {
                        if (response != null) {
                            if (response.status.equals("0")) {
                                // Appends the new page's items one by one to the end of the
                                // adapter, keeping the server's order.
                                ArrayList<HuahuiBean> newhuahuiList = response.huahuiList;
                                int size = newhuahuiList.size();
                                for (int i = 0; i < size; i++) {
                                    myAdapter.addLast(newhuahuiList.get(i));
                                }
                            }
                        }
                        // Undoes the increment from onPullUpToRefresh when nothing was appended,
                        // so the next pull-up asks for the same page; e.g. page 3 fails, page
                        // returns to 2, the next pull-up requests 3 again.
                        if (null == response || !response.status.equals("0")) {
                            page = page - 1;
                        }
                        common_dialog.dismiss();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The same rollback for a transport error; the grid keeps its items and
                        // the retry panel is not shown.
                        page = page - 1;
                        common_dialog.dismiss();
                    }
                }, tag_name,parent_id, page, pagesize);
    }

    /**
     * 自定义监听器
     * 
     */
    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 网络加载提示
            case R.id.common_loading_nonetwork:
                // The retry restores the grid, hides the panel and reloads from page 1.
                fragment_catelist_ptrgridview.setVisibility(View.VISIBLE);
                common_loading_nonetwork.setVisibility(View.GONE);
                common_dialog.dismiss();
                getHuahuiListFromTagTask();
                break;
            default:
                break;
            }
        }
    }

    // 自定义监听，实现上拉下拉刷新数据
    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<GridView> {
        @Override
        public void onPullDownToRefresh(
                PullToRefreshBase<GridView> refreshView) {
            // The request is asynchronous, so FinishRefresh ends the indicator after about 500 ms
            // whether or not the response has arrived; refreshUI applies the new data later.
            getHuahuiListFromTagTask();
            new FinishRefresh().execute();
            // 更新数据
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Example: with totalpages 3 and page 3, page becomes 4 and exceeds totalpages, so no
            // request is sent. Page is not stepped back here, so it stays above totalpages until a
            // pull-down resets it to 1.
            page = page + 1;
            if (page > totalpages) {
                // Posted, not called directly, so the indicator is cleared after the current
                // refresh callback returns.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        // 没有更多数据，结束刷新状态
                        fragment_catelist_ptrgridview.onRefreshComplete();
                    }
                });
                ToastHelper.AlertMessageInBottom(mActivity, getResources()
                        .getString(R.string.nomore));
            } else {
                // Reaching this branch needs totalpages of at least 2, which only refreshUI sets,
                // and refreshUI also creates myAdapter, so the notify below has an adapter.
                getHuahuiListFromTagAddLastTask();
                new FinishRefresh().execute();
                // 更新数据
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // position indexes huahuiList, the list stored by the last full load in refreshUI.
            bundle.putString("flowers_id", huahuiList.get(position).flowers_id);
            bundle.putString("flowers_name", huahuiList.get(position).name);
            intent.putExtras(bundle);
            intent.setClass(mActivity, HuahuiActivity.class);
            mActivity.startActivity(intent);
        }
    };
    
    // 延迟后结束刷新状态
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs on a background thread so the wait does not block the UI; an interruption
                // just ends the wait early.
                Thread.sleep(500);
            } catch (InterruptedException e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // myAdapter stays null until the first successful load, so the notify is guarded; the
            // indicator is cleared in either case.
            if (myAdapter != null) {
                myAdapter.notifyDataSetChanged();
            }
            // Call onRefreshComplete when the list has been refreshed.
            fragment_catelist_ptrgridview.onRefreshComplete();
        }
    }
    
    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
