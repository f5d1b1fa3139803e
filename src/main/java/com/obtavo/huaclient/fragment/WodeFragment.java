/*
 * Shows the user's own screen as six tappable rows and routes five of them to action codes: 4003
 * for the first two, then 4004, 4005 and 4006. A code goes to gotoAction, which opens the target
 * at once when the user is logged in. Otherwise it opens the login screen for a result, and
 * onActivityResult replays the same code through gotoAction. The settings row does nothing unless
 * someone is logged in.
 */
package com.obtavo.huaclient.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.PublishActivity;
import com.obtavo.huaclient.activity.UcenterActivity;
import com.obtavo.huaclient.activity.UserActivity;
import com.obtavo.huaclient.activity.UserInfoActivity;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.utils.ToastHelper;

/**
 * The "wode" screen. Every entry but the settings one (logout) goes through gotoAction, which
 * requires a logged-in user.
 */
public class WodeFragment extends BaseFragment {

    /**
     * Cast from getActivity in onCreate, so this fragment must be hosted by a UserActivity or the
     * cast throws ClassCastException.
     */
    private UserActivity mActivity;
    private View mView;

    private RelativeLayout wode_user_unlogin;
    private LinearLayout wode_user_riji;
    private LinearLayout wode_user_shoucang;
    private LinearLayout wode_user_xihuan;
    private LinearLayout wode_user_addriji;
    private LinearLayout wode_user_setting;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (UserActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept; if it still has an old parent, that parent's
        // children are cleared so the view can be returned again.
        if (mView == null)
            mView = View.inflate(getActivity(), R.layout.fragment_wode, null);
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
        wode_user_unlogin = (RelativeLayout) view.findViewById(R.id.wode_user_unlogin);
        wode_user_riji = (LinearLayout) view.findViewById(R.id.wode_user_riji);
        wode_user_shoucang = (LinearLayout) view.findViewById(R.id.wode_user_shoucang);
        wode_user_xihuan = (LinearLayout) view.findViewById(R.id.wode_user_xihuan);
        wode_user_addriji = (LinearLayout) view.findViewById(R.id.wode_user_addriji);
        wode_user_setting = (LinearLayout) view.findViewById(R.id.wode_user_setting);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Each row gets its own listener instance, and all of them dispatch on the clicked view's
        // id.
        wode_user_unlogin.setOnClickListener(new MyClickListener());
        wode_user_riji.setOnClickListener(new MyClickListener());
        wode_user_shoucang.setOnClickListener(new MyClickListener());
        wode_user_xihuan.setOnClickListener(new MyClickListener());
        wode_user_addriji.setOnClickListener(new MyClickListener());
        wode_user_setting.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    class MyClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // The not-logged-in header and the riji row share code 4003, so both lead to the
                // same UserInfoActivity action.
                case R.id.wode_user_unlogin:
                    gotoAction(4003);
                    break;
                case R.id.wode_user_riji:
                    gotoAction(4003);
                    break;
                case R.id.wode_user_shoucang:
                    gotoAction(4004);
                    break;
                case R.id.wode_user_xihuan:
                    gotoAction(4005);
                    break;
                case R.id.wode_user_addriji:
                    // login & publish
                    gotoAction(4006);
                    break;
                case R.id.wode_user_setting:
                    // The logout request is sent with a null listener, so its outcome is not
                    // observed here; local login state is then cleared and a toast is shown.
                    if (UserInfoController.isLogin()) {
                        RequestCenter.logoutTask(mActivity, null);
                        UserInfoController.logout();
                        ToastHelper.AlertMessageInCenter(mActivity, "已退出登录");
                    }
                    break;
            }
        }
    }

    /**
     * action is also the request code. When logged in, 4006 opens
     * PublishActivity. Any other code opens UserInfoActivity with the code as action_from.
     */
    private void gotoAction(int action) {
        if (UserInfoController.isLogin()) {// logged in: open the publish or user info screen
            Intent intent = new Intent();
            if (4006 == action) {
                intent.setClass(mActivity, PublishActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putInt("action_from", action);
                intent.putExtras(bundle);
                intent.setClass(mActivity, UserInfoActivity.class);
            }
            mActivity.startActivity(intent);
        } else {
            // not logged in: go to UcenterActivity and retry the action on result
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // action_back is set to true for UcenterActivity to read.
            bundle.putBoolean("action_back", true);
            intent.putExtras(bundle);
            intent.setClass(mActivity, UcenterActivity.class);
            // The fragment's own startActivityForResult is used, so the result returns to this
            // fragment's onActivityResult with action as requestCode. Fragment request codes
            // must fit in the lower 16 bits, and 4003–4006 do.
            startActivityForResult(intent, action);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-null result data replays the request code through gotoAction, whatever
        // resultCode is, so a user who is still not logged in is sent to the login screen again.
        // Null data, as when the login screen finishes without setting a result, is only logged.
        if (data == null) {
            Log.i(TAG, "slidemenu onActivityResult intent = null");
        } else {
            gotoAction(requestCode);
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }
}
