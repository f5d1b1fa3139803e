/*
 * Loads a detail list for one item and shows it in a ListView, with a progress dialog and a
 * tap-to-retry panel. The item id comes from the fragment arguments under "flowers_id" and is
 * passed to RequestCenter.getHuahuiInfoTask. onCreate creates and shows the dialog. onViewCreated
 * reads the arguments first, then binds the views, wires the retry click and starts the request. A
 * response with status "0" fills the list from its nested item list. An error swaps the list for
 * the no-network panel, and clicking that panel restores the list and requests again. The host
 * activity must be a HuahuiActivity because of the cast in onCreate.
 */
package com.obtavo.huaclient.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.HuahuiInfoResponse;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiActivity;
import com.obtavo.huaclient.adapter.HuahuiInfoItemListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

public class HuahuiInfoFragment extends BaseFragment {
    /**
     * Set in onCreate and used as the context for the dialog, the request and the adapter.
     */
    private HuahuiActivity mActivity;
    private CommonProgressDialog common_dialog;
    private LinearLayout common_loading_nonetwork;

    /**
     * Cached so the layout is inflated only on the first onCreateView call.
     */
    private View mView;

    private ListView fragment_huahui_info_listview;
    private HuahuiInfoItemListAdapter myAdapter;

    /**
     * Stays null when the fragment has no arguments. It is passed to the request unchanged either
     * way.
     */
    private String flowers_id;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (HuahuiActivity) getActivity();
        common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_huahui_info_list, null);
        }
        // If the cached view still has a parent, that parent is emptied so the view can be
        // attached to the new container. Returning a view that still has a parent would fail.
        ViewGroup parent = (ViewGroup) mView.getParent();

        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Must run before initData, because the request reads flowers_id.
        getParams();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        super.onViewCreated(view, savedInstanceState);
    }

    private void getParams() {
        Bundle mBundle = this.getArguments();
        if (mBundle != null) {
            flowers_id = mBundle.getString("flowers_id");
        }
    }

    @Override
    protected void findViews(View view) {
        fragment_huahui_info_listview = (ListView) view.findViewById(R.id.fragment_huahui_info_listview);
        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getHuahuiTask();
    }

    /**
     * 获取鲜花详细的列表
     */
    private void getHuahuiTask() {
        RequestCenter.getHuahuiInfoTask(mActivity, new Response.Listener<HuahuiInfoResponse>() {
            @Override
            public void onResponse(HuahuiInfoResponse response, boolean fromCache) {
                // A null response or a non-"0" status leaves the list untouched. The dialog is
                // dismissed in every case.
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
                // The list is hidden and the retry panel shown, so the user has something to tap.
                fragment_huahui_info_listview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
            }
        }, flowers_id);
    }

    private void refreshUI(HuahuiInfoResponse response) {
        // The adapter receives only the item list nested inside huahuiInfo, not the whole
        // response.
        myAdapter = new HuahuiInfoItemListAdapter(mActivity, response.huahuiInfo.huahuiInfoItemList);
        fragment_huahui_info_listview.setAdapter(myAdapter);
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.common_loading_nonetwork://重新加载
                    // Restores the normal layout before repeating the request with the same
                    // flowers_id.
                    fragment_huahui_info_listview.setVisibility(View.VISIBLE);
                    common_loading_nonetwork.setVisibility(View.GONE);
                    common_dialog.dismiss();
                    getHuahuiTask();
                    break;
            }
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
