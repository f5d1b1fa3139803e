/*
 * Loads a paged list of entries for the flowers_id passed in the arguments, shows it in a
 * pull-to-refresh list, and opens ContentActivity for a tapped entry. onCreate shows a progress
 * dialog. onViewCreated reads the arguments, binds the views and sends the first request. A
 * successful response goes to refreshUI, which installs the adapter and listeners; any failure
 * shows a no-network panel that retries when tapped. Pull-down reloads page 1, and pull-up appends
 * the next page. The page, totalpages, zhishiList and myAdapter fields are shared by these paths.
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
import com.obtavo.huabean.response.HuahuiZhishiResponse;
import com.obtavo.huabean.response.bean.HuahuiZhishiBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.ContentActivity;
import com.obtavo.huaclient.activity.HuahuiActivity;
import com.obtavo.huaclient.adapter.HuahuiZhishiAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class HuahuiZhishiFragment extends BaseFragment {

    private PullToRefreshListView fragment_huahui_zhishi_ptrlistview;
    private LinearLayout common_loading_nonetwork;
    private TextView common_loading_nonetwork_textview;
    private HuahuiActivity mActivity;

    private View mView;
    private CommonProgressDialog common_dialog;

    private ArrayList<HuahuiZhishiBean> zhishiList;

    private HuahuiZhishiAdapter myAdapter;

    private String flowers_id;
    /**
     * 1-based number of the page last requested. Pull-up increments it before asking for the next
     * page, and the append handlers decrement it again when that request fails.
     */
    private int page = 1;
    private int pagesize = 20;
    /**
     * Set from the response's pagination in refreshUI. Pull-up compares page against it to decide
     * whether another page exists.
     */
    private int totalpages = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (HuahuiActivity) getActivity();

        // The dialog is shown before any view exists and is dismissed only by the first request's
        // handlers.
        common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mView and reused when the view is recreated.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_huahui_zhishi, null);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getParams must run before initData, because the request sends flowers_id.
        getParams();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    private void getParams() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            flowers_id = mBundle.getString("flowers_id");
        }
    }

    @Override
    protected void findViews(View view) {
        fragment_huahui_zhishi_ptrlistview = (PullToRefreshListView) view.findViewById(R.id.fragment_huahui_zhishi_ptrlistview);
        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
        common_loading_nonetwork_textview = (TextView) view.findViewById(R.id.common_loading_nonetwork_textview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getHuahuiZhishiTask();
    }

    private void getHuahuiZhishiTask() {
        // Resets paging so that later pull-ups continue from the first page.
        page = 1;
        RequestCenter.getHuahuiZhishiTask(mActivity, new Response.Listener<HuahuiZhishiResponse>() {

            @Override
            public void onResponse(HuahuiZhishiResponse response, boolean fromCache) {
                if (response != null) {
                    // A status of "0" is treated as success. Any other status shows the nocontent
                    // panel, and a null response changes nothing but the dialog.
                    if (response.status.equals("0")) {
                        refreshUI(response);
                    } else {
                        common_loading_nonetwork_textview.setText(getResources().getString(R.string.nocontent));
                        fragment_huahui_zhishi_ptrlistview.setVisibility(View.GONE);
                        common_loading_nonetwork.setVisibility(View.VISIBLE);
                    }
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                common_dialog.dismiss();
                fragment_huahui_zhishi_ptrlistview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
                common_loading_nonetwork_textview.setText(R.string.network);
            }
        }, flowers_id, page, pagesize);
    }

    private void refreshUI(HuahuiZhishiResponse response) {
        // Pull modes and click handling are enabled only after a successful load, so neither is
        // active while the list is empty.
        fragment_huahui_zhishi_ptrlistview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_huahui_zhishi_ptrlistview.setOnRefreshListener(new MyOnRefreshListener2());
        fragment_huahui_zhishi_ptrlistview.setOnItemClickListener(new MyItemClickListener());
        // total pages
        totalpages = response.pagination.get("totalPages").intValue();
        // list
        zhishiList = response.zhishiList;
        // A new adapter is built on every successful first-page load, so a pull-down replaces the
        // list instead of appending to it.
        myAdapter = new HuahuiZhishiAdapter(mActivity, zhishiList);
        fragment_huahui_zhishi_ptrlistview.setAdapter(myAdapter);
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            HuahuiZhishiBean bean = (HuahuiZhishiBean) parent.getAdapter().getItem(position);
            // Nothing opens unless a list has been loaded and holds at least one entry.
            if (zhishiList != null && zhishiList.size() > 0) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putString("from_type", "weizhang");
                // from_key carries the entry's post_id and from_title its title, for
                // ContentActivity to read.
                mBundle.putString("from_key", bean.post_id);
                mBundle.putString("from_title", bean.title);
                intent.putExtras(mBundle);
                intent.setClass(mActivity, ContentActivity.class);
                mActivity.startActivity(intent);
            }
        }

    }

    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 下拉刷新，最新页面数据，至第1页
            getHuahuiZhishiTask();
            // The refresh indicator is ended by FinishRefresh after about 500 ms, whether or not
            // the request has finished by then.
            new FinishRefresh().execute();
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // 上拉刷新，后部增加数据
            page = page + 1;
            // Example: with totalpages 3 and page 3, a pull-up makes page 4, which is greater than
            // 3. No request is sent, the refresh is completed and the nomore toast is shown.
            if (page > totalpages) {
                // onRefreshComplete is posted, so it runs after this refresh callback has
                // returned.
                refreshView.post(new Runnable() {

                    @Override
                    public void run() {
                        fragment_huahui_zhishi_ptrlistview.onRefreshComplete();
                    }
                });
                ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
            } else {
                // 刷新数据到末尾
                getHuahuiZhishiAddLastTask();
                new FinishRefresh().execute();
                myAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Waits about half a second on a background thread, then on the UI thread refreshes the
     * adapter and ends the pull-to-refresh state.
     */
    private class FinishRefresh extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            try {
                // An interruption is ignored, and onPostExecute still runs.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            myAdapter.notifyDataSetChanged();
            fragment_huahui_zhishi_ptrlistview.onRefreshComplete();
        }
    }

    /**
     * Requests the page the caller has already incremented and appends its entries to the existing
     * adapter.
     */
    private void getHuahuiZhishiAddLastTask() {
        common_dialog.show();
        RequestCenter.getHuahuiZhishiTask(mActivity, new Response.Listener<HuahuiZhishiResponse>() {

            @Override
            public void onResponse(HuahuiZhishiResponse response, boolean fromCache) {
                if (response != null) {
                    if (response.status.equals("0")) {
                        // 增加到adapter
                        ArrayList<HuahuiZhishiBean> zhishiList = response.zhishiList;
                        int size = zhishiList.size();
                        for (int i = 0; i < size; i++) {
                            // Entries are added one at a time to the end, in the order the
                            // response lists them.
                            myAdapter.addLast(zhishiList.get(i));
                        }
                    }
                }
                // Example: if the request for page 2 fails, page returns to 1, so the next pull-up
                // asks for page 2 again.
                if (null == response || !response.status.equals("0")) {
                    page = page - 1;
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                page = page - 1;
                common_dialog.dismiss();
            }
        }, flowers_id, page, pagesize);
    }

    // ===========以下为公用抽象方法================
    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        // Returns null, so this fragment names no fragment for up navigation.
        return null;
    }

    // ===========以下为OnClickListener================
    class MyClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.common_loading_nonetwork:
                // Retrying restores the list and hides the panel before the first page is
                // requested again.
                fragment_huahui_zhishi_ptrlistview.setVisibility(View.VISIBLE);
                common_loading_nonetwork.setVisibility(View.GONE);
                common_dialog.dismiss();
                getHuahuiZhishiTask();
                break;
            default:
                break;
            }
        }
    }
}
