/*
 * Fetches a list through RequestCenter.getHuatagsTask and shows it in a ListView, with a progress
 * dialog while loading and a tap-to-retry panel when the request fails. The dialog is created and
 * shown in onCreate, before any view exists. The layout is inflated once and reused. onViewCreated
 * then binds the views, attaches the retry listener and starts the request, in that order. A
 * response with status "0" builds a new HuaTagsAdapter for the list. An error hides the list and
 * shows the no-network panel, and clicking that panel shows the list again and repeats the
 * request.
 */
package com.obtavo.huaclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.HuaTagsResponse;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.CateActivity;
import com.obtavo.huaclient.adapter.HuaTagsAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

/**
 * 花语
 */
public class HuaTagsFragment extends BaseFragment {
    /**
     * Cast from getActivity in onCreate, so the host must be a CateActivity. It is the context for
     * the dialog, the request and the adapter.
     */
    private CateActivity mActivity;
    /**
     * Shown in onCreate, so it is already visible when the request starts. Both the success and
     * the error callback dismiss it.
     */
    private CommonProgressDialog common_dialog;
    private LinearLayout common_loading_nonetwork;

    /**
     * Kept across view recreation, so the layout is inflated only once per fragment instance.
     */
    private View mView;

    private ListView fragment_cate_listview;
    private HuaTagsAdapter myAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (CateActivity) getActivity();
        common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_cate, null);
        }
        // A view can have only one parent. If the cached view is still attached to an earlier
        // container, that container's children are removed so the same view can be returned and
        // attached again.
        ViewGroup parent = (ViewGroup) mView.getParent();

        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findViews must run first because initViews and initData use the fields it sets.
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void findViews(View view) {
        fragment_cate_listview = (ListView) view.findViewById(R.id.fragment_cate_listview);

        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getHuatagsTask();
    }

    /**
     * 获取花语列表
     */
    private void getHuatagsTask() {
        RequestCenter.getHuatagsTask(mActivity, new Response.Listener<HuaTagsResponse>() {
            @Override
            public void onResponse(HuaTagsResponse response, boolean fromCache) {
                // A null response, or a status other than "0", leaves the list as it was. The
                // dialog is still dismissed below.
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
                // On a network error the list is replaced by the no-network panel, which is the
                // retry target.
                fragment_cate_listview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
            }
        });
    }

    private void refreshUI(HuaTagsResponse response) {
        // Each successful load builds a fresh adapter from the whole response rather than updating
        // the old one.
        myAdapter = new HuaTagsAdapter(mActivity, response);
        fragment_cate_listview.setAdapter(myAdapter);
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_loading_nonetwork://重新加载
                    // Retry undoes the error state by showing the list and hiding the panel, then
                    // issues the same request again.
                    fragment_cate_listview.setVisibility(View.VISIBLE);
                    common_loading_nonetwork.setVisibility(View.GONE);
                    common_dialog.dismiss();
                    getHuatagsTask();
                    break;
            }
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
