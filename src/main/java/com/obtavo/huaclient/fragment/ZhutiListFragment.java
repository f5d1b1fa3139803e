/*
 * Loads the topic list in one request without paging and shows it in a plain ListView. Tapping a
 * topic opens WenzhangActivity with its weiba_id and weiba_name. The progress dialog shown in
 * onCreate is dismissed by the request callbacks. Status "0" fills the list through refreshUI; any
 * other status shows a no-content panel, and a network error shows a network message in the same
 * panel. Tapping that panel hides it, shows the list again and repeats the request.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.ZhutiListResponse;
import com.obtavo.huabean.response.bean.ZhutiBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.TypeActivity;
import com.obtavo.huaclient.activity.WenzhangActivity;
import com.obtavo.huaclient.adapter.ZhutiListAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;

public class ZhutiListFragment extends BaseFragment {
    private ListView fragment_zhuti_listview;
    /**
     * Cast from getActivity in onCreate, so the host must be a TypeActivity or the cast throws
     * ClassCastException.
     */
    private TypeActivity mActivity;
    private View mView;
    private ZhutiListAdapter myAdapter;
    private LinearLayout common_loading_nonetwork;
    private TextView common_loading_nonetwork_textview;
    private CommonProgressDialog common_dialog;

    /**
     * Set by refreshUI; item clicks open a topic only once it holds at least one entry.
     */
    private ArrayList<ZhutiBean> zhutiList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (TypeActivity) getActivity();
        common_dialog = new CommonProgressDialog(mActivity, getResources().getString(R.string.loading));
        // Shown before the view exists and dismissed by either callback of the list request.
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across view recreations and detached from any old parent, by
        // clearing that parent's children, before it is returned.
        if (mView == null)
            mView = View.inflate(getActivity(), R.layout.fragment_zhuti_list, null);
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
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
    protected void findViews(View view) {
        fragment_zhuti_listview = (ListView) view.findViewById(R.id.fragment_zhuti_listview);
        common_loading_nonetwork = (LinearLayout) view.findViewById(R.id.common_loading_nonetwork);
        common_loading_nonetwork_textview = (TextView) view.findViewById(R.id.common_loading_nonetwork_textview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
        // The item listener is wired before data arrives, but rows exist only after refreshUI sets
        // an adapter.
        fragment_zhuti_listview.setOnItemClickListener(new MyItemClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        getZhutiListTask();
    }

    private void getZhutiListTask() {
        RequestCenter.getZhutiListTask(mActivity, new Response.Listener<ZhutiListResponse>() {
            @Override
            public void onResponse(ZhutiListResponse response, boolean fromCache) {
                // A null response leaves the list and the panel unchanged and only dismisses the
                // dialog.
                if (response != null) {
                    if (response.status.equals("0")) {
                        refreshUI(response);
                    } else {
                        common_loading_nonetwork_textview.setText(getResources().getString(R.string.nocontent));
                        fragment_zhuti_listview.setVisibility(View.GONE);
                        common_loading_nonetwork.setVisibility(View.VISIBLE);
                    }
                }
                common_dialog.dismiss();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                common_dialog.dismiss();
                fragment_zhuti_listview.setVisibility(View.GONE);
                common_loading_nonetwork.setVisibility(View.VISIBLE);
                common_loading_nonetwork_textview.setText(R.string.network);
            }
        });
    }

    private void refreshUI(ZhutiListResponse response) {
        // Each successful load builds a new adapter over the returned list, replacing any earlier
        // one.
        zhutiList = response.zhutiList;
        myAdapter = new ZhutiListAdapter(mActivity, zhutiList);
        fragment_zhuti_listview.setAdapter(myAdapter);
    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.common_loading_nonetwork:
                    fragment_zhuti_listview.setVisibility(View.VISIBLE);
                    common_loading_nonetwork.setVisibility(View.GONE);
                    // The dialog is dismissed, not shown, so the retry runs without a progress
                    // dialog while the list is already visible.
                    common_dialog.dismiss();
                    getZhutiListTask();
                    break;
                default:
                    break;
            }
        }
    }

    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ZhutiBean zhutiBean = (ZhutiBean) parent.getItemAtPosition(position);
            if (zhutiList != null && zhutiList.size() > 0) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // weiba_id arrives as a string and is parsed to an int extra; a non-numeric value
                // makes parseInt throw NumberFormatException before the activity starts.
                bundle.putInt("weiba_id", Integer.parseInt(zhutiBean.weiba_id));
                bundle.putString("weiba_name", zhutiBean.weiba_name);
                intent.putExtras(bundle);
                intent.setClass(mActivity, WenzhangActivity.class);
                mActivity.startActivity(intent);

            }
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
