/*
 * Shows a grid of images for one item whose id and name come from the fragment's arguments, then
 * opens a full-screen pager when an image is tapped. onCreate shows a progress dialog, and the
 * single request sent from onViewCreated dismisses it in every callback path. On success the
 * returned list feeds both the adapter and the click handler, which turns it into a list of URLs
 * for ImagePagerActivity. A non-success status shows the no-network panel with a no-content
 * message, a network error shows the same panel, and tapping the panel sends the request again.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huabean.response.HuahuiTuResponse;
import com.obtavo.huabean.response.bean.HuahuiTuBean;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.HuahuiActivity;
import com.obtavo.huaclient.activity.ImagePagerActivity;
import com.obtavo.huaclient.adapter.HuahuiTuAdapter;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonProgressDialog;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

import java.util.ArrayList;

public class HuahuiTuFragment extends BaseFragment {
    /**
     * Set by a cast in onCreate, so the fragment must be hosted by HuahuiActivity.
     */
    private HuahuiActivity mActivity;

    private GridView fragment_huahui_tu_ptrgridview;
    private TextView common_loading_nonetwork_textview;
    private LinearLayout common_loading_nonetwork;
    private CommonProgressDialog common_dialog;
    private View mView;

    private HuahuiTuAdapter myAdapter;

    private String flowers_id;
    private String flowers_name;

    /**
     * Set only by refreshUI; item clicks read it to build the URL list, and it is null until a
     * successful response.
     */
    private ArrayList<HuahuiTuBean> huahuiTuList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 初始化Activity
        mActivity = (HuahuiActivity) getActivity();
        // 自定义加载框
        common_dialog = new CommonProgressDialog(mActivity, getResources()
                .getString(R.string.loading));
        // Shown before the view exists; the request callbacks dismiss it.
        common_dialog.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated view is cached so a recreated view reuses it instead of inflating again.
        if (mView == null) {
            mView = View
                    .inflate(getActivity(), R.layout.fragment_huahui_tu, null);
        }

        // Removing the old container's children detaches the cached view so it can be returned and
        // attached to the new container.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // The arguments must be read first so flowers_id is set before initData sends the request.
        getParams();// 参数获取
        findViews(view);// 初始化视图
        initViews(savedInstanceState);// 初始化视图中的数据
        initData(savedInstanceState);// 初始化网络数据
        super.onViewCreated(view, savedInstanceState);
    }

    // 参数的获取，参数初始化
    private void getParams() {
        // Unlike the tag list, the parameters come from fragment arguments; without them,
        // flowers_id and flowers_name stay null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            flowers_id = bundle.getString("flowers_id");
            flowers_name = bundle.getString("flowers_name");
        }
    }

    @Override
    protected void findViews(View view) {
        fragment_huahui_tu_ptrgridview = (GridView) view
                .findViewById(R.id.fragment_huahui_tu_ptrgridview);
        common_loading_nonetwork = (LinearLayout) view
                .findViewById(R.id.common_loading_nonetwork);
        common_loading_nonetwork_textview = (TextView) view
                .findViewById(R.id.common_loading_nonetwork_textview);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // GridViewitem的监听
        fragment_huahui_tu_ptrgridview.setOnItemClickListener(new MyItemClickListener());
        // 网络加载提示设置监听
        common_loading_nonetwork.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 获取花花图片
        getHuahuiTuTask();
    }

    /**
     * 网络请求花花图片
     */
    private void getHuahuiTuTask() {
        RequestCenter.getHuahuiTuTask(mActivity,
                new Response.Listener<HuahuiTuResponse>() {

                    @Override
                    public void onResponse(HuahuiTuResponse response,
                            boolean isFromCache) {
                        // A null response only dismisses the dialog, leaving an empty grid and no
                        // panel.
                        if (response != null) {
                            if (response.status.equals("0")) {
                                refreshUI(response);
                            } else {
                                // A non-success status reuses the no-network panel with a
                                // no-content message; nothing here or in the retry resets that
                                // text, so a later network error shows the same message.
                                common_loading_nonetwork_textview
                                        .setText(getResources().getString(
                                                R.string.nocontent));
                                fragment_huahui_tu_ptrgridview
                                        .setVisibility(View.GONE);
                                common_loading_nonetwork
                                        .setVisibility(View.VISIBLE);
                            }
                        }
                        common_dialog.dismiss();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a transport error the grid is hidden and the retry panel shown,
                        // keeping whatever text the panel already has.
                        common_dialog.dismiss();
                        fragment_huahui_tu_ptrgridview.setVisibility(View.GONE);
                        common_loading_nonetwork.setVisibility(View.VISIBLE);
                    }
                }, flowers_id);
    }

    /**
     * 刷新用户界面
     * 
     * @param response
     */
    private void refreshUI(HuahuiTuResponse response) {
        huahuiTuList = response.list;
        // Each successful response builds a new adapter from the returned list.
        myAdapter = new HuahuiTuAdapter(mActivity, huahuiTuList);
        fragment_huahui_tu_ptrgridview.setAdapter(myAdapter);
    }

    /**
     * 图片浏览
     * @param position
     * @param imageUrls
     */
    protected void imageBrower(int position, ArrayList<String> imageUrls) {
        Intent intent = new Intent(mActivity, ImagePagerActivity.class);
        intent.putExtra("image_title", flowers_name);   // 设置图片头
        intent.putExtra("image_urls", imageUrls);   // 设置图片地址集合
        intent.putExtra("image_index", position);   // 设置第一次显示图片的位置
        mActivity.startActivity(intent);
    }
    
    class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {

            // The URL list follows the grid's order, so the tapped position is also the pager's
            // start index; e.g. tapping the third cell passes index 2 with every image's src.
            ArrayList<String> imageUrls = new ArrayList<String>();
            for (int i = 0; i < huahuiTuList.size(); i++) {
                imageUrls.add(huahuiTuList.get(i).src);
            }
            imageBrower(position, imageUrls);

        }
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
                // The retry restores the grid, hides the panel and sends the request again.
                fragment_huahui_tu_ptrgridview.setVisibility(View.VISIBLE);
                common_loading_nonetwork.setVisibility(View.GONE);
                common_dialog.dismiss();
                getHuahuiTuTask();
                break;
            default:
                break;
            }
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
