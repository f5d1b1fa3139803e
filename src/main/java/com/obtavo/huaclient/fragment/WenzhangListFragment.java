/*
 * Shows a paged list of articles, where a response "status" of "0" counts as success. The first
 * load and each pull-down call getWenzhangListTask, which resets page to 1 and has refreshUI
 * install a new adapter. Each pull-up advances page, and getWenzhangAddLastTask appends that page
 * to the adapter, stepping page back if the request fails. The progress dialog shown in onCreate
 * is dismissed by the request callbacks, and a failed first load swaps the list for a tappable
 * panel that retries. FinishRefresh ends the pull spinner after a fixed pause, whenever the
 * request itself finishes.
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
import com.obtavo.huabean.response.WenzahngListResponse;
import com.obtavo.huabean.response.bean.WenzhangBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.ContentActivity;
import com.obtavo.huaclient.activity.TypeActivity;
import com.obtavo.huaclient.adapter.WenzhangListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

public class WenzhangListFragment extends BaseFragment {
    private PullToRefreshListView fragment_wenzhang_ptrlistview;
    /**
     * Cast from getActivity in onCreate, so this fragment must be hosted by a TypeActivity or the
     * cast throws ClassCastException.
     */
    private TypeActivity mActivity;
    private View mView;
    private WenzhangListAdapter myAdapter;
    private LinearLayout common_loading_nonetwork;
    private TextView common_loading_nonetwork_textview;
    /**
     * Set only by refreshUI from a page-1 response; item clicks check that it is non-empty before
     * opening an article.
     */
    private ArrayList<WenzhangBean> wenzhangList;
    /**
     * One-based page of the latest request; reset to 1 by getWenzhangListTask and moved up or back
     * by the pull-up path.
     */
    private int page = 1;
    private int pagesize = 20;
    /**
     * Read from the "totalPages" pagination entry in refreshUI and used as the upper bound for
     * pull-up paging.
     */
    private int totalpages = 1;

    private CommonProgressDialog common_dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TypeActivity) getActivity();
        // Shown before the view exists; only the callbacks of the first request dismiss it.
        common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations; if it is still attached to an old
        // parent, that parent's children are cleared so the same view can be returned without
        // already having a parent.
        if (mView == null)
            mView = View.inflate(getActivity(), R.layout.fragment_wenzhang_list, null);
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        fragment_wenzhang_ptrlistview = (PullToRefreshListView) view.findViewById(R.id.fragment_wenzhang_ptrlistview);
        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
        common_loading_nonetwork_textview = (TextView) view.findViewById(R.id.common_loading_nonetwork_textview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getWenzhangListTask();
    }

    private void getWenzhangListTask() {
        page = 1;
        // Always requests page 1 with pagesize items, so a pull-down reloads from the start rather
        // than from the current page.
        RequestCenter.getWenzhangListTask(mActivity, new Response.Listener<WenzahngListResponse>() {
            @Override
            public void onResponse(WenzahngListResponse response, boolean fromCache) {
                // A null response only dismisses the dialog and leaves the list and the panel as
                // they were.
                if (response != null) {
                    if (response.status.equals("0")) {
                        refreshUI(response);
                    } else {
                        common_loading_nonetwork_textview.setText(getResources().getString(R.string.nocontent));
                        fragment_wenzhang_ptrlistview.setVisibility(View.GONE);
                        common_loading_nonetwork.setVisibility(View.VISIBLE);
                    }
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                common_dialog.dismiss();
                fragment_wenzhang_ptrlistview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
                common_loading_nonetwork_textview.setText(R.string.network);
            }
        }, 0, page, pagesize);
    }

    private void refreshUI(WenzahngListResponse response) {
        // Both pull directions are enabled here, after a page-1 load has succeeded.
        fragment_wenzhang_ptrlistview.setMode(PullToRefreshBase.Mode.BOTH);
        fragment_wenzhang_ptrlistview.setOnRefreshListener(new MyOnRefreshListener2());
        fragment_wenzhang_ptrlistview.setOnItemClickListener(new MyItemClickListener());
        // Bounds pull-up paging: with totalPages 3, pull-ups request pages 2 and 3 and the next
        // one is refused.
        totalpages = response.pagination.get("totalPages").intValue();
        wenzhangList = response.wenzhangList;
        // A new adapter replaces the old one on every page-1 load, so rows appended by earlier
        // pull-ups drop out of the list.
        myAdapter = new WenzhangListAdapter(mActivity, wenzhangList);
        fragment_wenzhang_ptrlistview.setAdapter(myAdapter);
    }

    /**
     * Fetches the page already advanced by onPullUpToRefresh and appends its items one by one to
     * the existing adapter.
     */
    private void getWenzhangAddLastTask() {
        common_dialog.show();
        RequestCenter.getWenzhangListTask(mActivity, new Response.Listener<WenzahngListResponse>() {
            @Override
            public void onResponse(WenzahngListResponse response, boolean fromCache) {
                if (response != null)
                    if (response.status.equals("0")) {
                        ArrayList<WenzhangBean> wenzhangList = response.wenzhangList;
                        int size = wenzhangList.size();
                        for (int i = 0; i < size; i++) {
                            myAdapter.addLast(wenzhangList.get(i));
                        }
                    }
                // Rolls page back on a null or non-"0" response so the next pull-up asks for the
                // same page again. For example, if page 3 fails, page returns to 2 and the next
                // pull-up retries 3. The null test comes first, so status is never read on a null
                // response.
                if (null == response || !response.status.equals("0")) {
                    page = page - 1;
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rollback as for a bad status, so a network error does not skip a page.
                page = page - 1;
                common_dialog.dismiss();
            }
        }, 0, page, pagesize);
    }

    class MyClickListener implements View.OnClickListener {

        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.common_loading_nonetwork:
                    fragment_wenzhang_ptrlistview.setVisibility(View.VISIBLE);
                    common_loading_nonetwork.setVisibility(View.GONE);
                    // The dialog is dismissed rather than shown, so the retry runs without it, and
                    // the list is made visible before any result arrives.
                    common_dialog.dismiss();
                    getWenzhangListTask();

                    break;
                default:
                    break;
            }
        }

    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The item comes from the parent's adapter at the clicked position, not from
            // wenzhangList by index.
            WenzhangBean wenzhangBean = (WenzhangBean) parent.getAdapter().getItem(position);
            if (wenzhangList != null && wenzhangList.size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // ContentActivity receives the literal type "weizhang" with the article's post_id
                // and title.
                bundle.putString("from_type", "weizhang");
                bundle.putString("from_key", wenzhangBean.post_id);
                bundle.putString("from_title", wenzhangBean.title);
                intent.putExtras(bundle);
                intent.setClass(mActivity, ContentActivity.class);
                mActivity.startActivity(intent);
            }
        }

    }

    class MyOnRefreshListener2 implements PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Reloads page 1; notifyDataSetChanged runs before the response arrives, and
            // FinishRefresh closes the spinner.
            getWenzhangListTask();
            new FinishRefresh().execute();
            myAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Page is advanced before the bound check and is not rolled back when refused. With
            // totalpages 2, page 2 becomes 3 and nothing is requested. Later pull-ups keep raising
            // it past the bound until a pull-down resets it to 1.
            page = page + 1;
            if (page > totalpages) {
                // Completion is posted to the view's message queue so it runs after this callback
                // returns rather than inside it.
                refreshView.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment_wenzhang_ptrlistview.onRefreshComplete();
                    }
                });
                ToastHelper.AlertMessageInBottom(mActivity, getResources().getString(R.string.nomore));
            } else {
                getWenzhangAddLastTask();
                new FinishRefresh().execute();
                myAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Waits 500 ms off the main thread, then on the main thread notifies the adapter and ends the
     * pull spinner; an interrupt only shortens the wait.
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
            fragment_wenzhang_ptrlistview.onRefreshComplete();
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
