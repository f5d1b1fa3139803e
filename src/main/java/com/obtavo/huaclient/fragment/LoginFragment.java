/*
 * Login screen hosted by UcenterActivity. It sets the header title, binds the form and hands the
 * form view to CommonLoginView. The login button sends the trimmed user name and the raw password
 * through RequestCenter.loginTask. Whether login succeeded is read from UserInfoController after
 * the response, not from the returned object. When the "action_back" argument is true, a
 * successful login finishes the activity with RESULT_OK. The register link swaps in
 * RegisterFragment, and the checkbox switches the password between masked and visible.
 */
package com.obtavo.huaclient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.UcenterActivity;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.obtavo.huaclient.view.CommonLoginView;
import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.controller.UserInfoController;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

public class LoginFragment extends BaseFragment {

    private Button login_button;
    private TextView login_register;
    private EditText login_name_content;
    private EditText login_pass_content;
    private CheckBox login_pass_selector;
    private UcenterActivity mActivity;

    private View mView;

    /**
     * Defaults to false, in which case a successful login leaves the screen open.
     */
    private boolean action_back = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (UcenterActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root view is reused and detached from its old parent before it is returned.
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_login, null);
        }
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeAllViewsInLayout();
        }
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header title is set each time the view is created, so it is restored when the
        // fragment returns from the back stack.
        mActivity.header_setting(getResources().getString(R.string.ucenter_login_title), mActivity);
        getParams();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    private void getParams() {
        Bundle mBundle = getArguments();
        if (mBundle != null) {
            action_back = mBundle.getBoolean("action_back");
        }
    }

    @Override
    protected void findViews(View view) {
        login_name_content = (EditText) view.findViewById(R.id.login_name_content);
        login_pass_content = (EditText) view.findViewById(R.id.login_pass_content);
        login_button = (Button) view.findViewById(R.id.login_button);
        login_register = (TextView) view.findViewById(R.id.login_register);
        login_pass_selector = (CheckBox) view.findViewById(R.id.login_pass_selector);

        // 登录框的处理
        CommonLoginView commonLoginView = new CommonLoginView();
        // CommonLoginView receives the host activity and this fragment's root view.
        commonLoginView.doLogin(mActivity, view);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        login_button.setOnClickListener(new MyClickListener());
        login_register.setOnClickListener(new MyClickListener());
        login_pass_selector.setOnCheckedChangeListener(new MyCheckedChangeListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    private void loginAction() {
        // Only the user name is trimmed, so leading or trailing spaces in the password are sent
        // unchanged.
        RequestCenter.loginTask(mActivity, login_name_content.getText().toString().trim(),
                login_pass_content.getText().toString(), new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo, boolean fromCache) {
                // Success depends on the login state held by UserInfoController, not on the
                // userInfo parameter.
                if (UserInfoController.isLogin()) {
                    loginSuccess();
                } else {
                    ToastHelper.AlertMessageInCenter(mActivity, "用户名或密码错误");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any transport failure shows the same "network unavailable" message, and the form
                // stays as it is.
                ToastHelper.AlertMessageInCenter(mActivity, "网络不给力，请稍后再试");
            }
        });
    }

    // 登录成功
    private void loginSuccess() {
        // Without action_back, success triggers nothing here.
        if (action_back) {
            Intent intent = new Intent();
            // An empty intent with RESULT_OK tells the caller that login succeeded.
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    // ===========以下为公用抽象方法================
    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    // ===========以下为OnClickListener================
    class MyClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.login_button:
                loginAction();
                break;
            case R.id.login_register:
                // RegisterFragment is opened with no arguments.
                mActivity.replaceFragment(RegisterFragment.class, "RegisterFragment", null);
                break;
            default:
                break;
            }
        }
    }
    // ===========复选框的状态改变监听================

    class MyCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // Checked shows the password as plain text while keeping it in the text input
                // class.
                login_pass_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                // Unchecked masks the password again.
                login_pass_content.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }
    }
}
