/*
 * Runs the registration form inside UcenterActivity, which must host it. onViewCreated sets the
 * header, reads action_back from the fragment's arguments or the host's extras, and then wires the
 * register and switch-to-login buttons. A successful registration ends the host with RESULT_OK
 * only when action_back is true. Every failure is reported with a toast while the form stays open.
 */
package com.obtavo.huaclient.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtavo.huabean.request.RequestCenter;
import com.obtavo.huaclient.R;
import com.obtavo.huaclient.activity.UcenterActivity;
import com.obtavo.huaclient.base.BaseFragment;
import com.obtavo.huaclient.base.FragmentInfo;
import com.torveren.billbean.bean.UserInfo;
import com.torveren.billbean.utils.ToastHelper;
import com.torveren.billcore.volley.Response;
import com.torveren.billcore.volley.VolleyError;

/**
 * Registration inside UcenterActivity; a new user is logged in at once.
 */
public class RegisterFragment extends BaseFragment {

    private Button register_button;
    private TextView register_login;
    private EditText register_name_content;
    private EditText register_pass_content;
    private UcenterActivity mActivity;

    private View mView;

    /**
     * When true, a successful registration returns RESULT_OK to the host's caller and closes the
     * host; when false, success changes nothing on screen.
     */
    private boolean action_back = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast ties this fragment to UcenterActivity, whose header_setting and replaceFragment
        // it uses.
        mActivity = (UcenterActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mView == null) {
            mView = View.inflate(getActivity(), R.layout.fragment_register, null);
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
        // The header is set before the views are wired so the title and back button match this
        // form.
        mActivity.header_setting(getResources().getString(R.string.ucenter_register_title), mActivity);
        getParams();
        findViews(view);
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    /**
     * Opened from the login form without arguments, it reads the host's extras, as the login
     * form does.
     */
    private void getParams() {
        // Arguments take priority over the host's extras, and getBoolean returns false when the
        // key is absent, so with neither source action_back stays false.
        Bundle mBundle = getArguments() != null ? getArguments() : mActivity.getIntent().getExtras();
        if (mBundle != null) {
            action_back = mBundle.getBoolean("action_back");
        }
    }

    @Override
    protected void findViews(View view) {
        register_name_content = (EditText) view.findViewById(R.id.register_name_content);
        register_pass_content = (EditText) view.findViewById(R.id.register_pass_content);
        register_button = (Button) view.findViewById(R.id.register_button);
        register_login = (TextView) view.findViewById(R.id.register_login);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both buttons share one listener class, which dispatches on the view id.
        register_button.setOnClickListener(new MyClickListener());
        register_login.setOnClickListener(new MyClickListener());
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    /**
     * The user name is trimmed but the password is sent as typed, so spaces in the password are
     * kept.
     */
    private void registerAction() {
        // The form has no captcha field, so none is sent.
        RequestCenter.registerTask(mActivity, register_name_content.getText().toString().trim(),
                register_pass_content.getText().toString(), "", new Response.Listener<UserInfo>() {
            @Override
            public void onResponse(UserInfo userInfo, boolean fromCache) {
                // Success needs both a user and a non-null id; any other response, cached or not,
                // shows the failure toast and keeps the form.
                if (userInfo != null && userInfo.id != null) {
                    registerSuccess();
                } else {
                    ToastHelper.AlertMessageInCenter(mActivity, "注册失败，请换一个用户名");
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error shows the network toast and leaves the form as filled in.
                ToastHelper.AlertMessageInCenter(mActivity, "网络不给力，请稍后再试");
            }
        });
    }

    // 注册成功: as after a login
    private void registerSuccess() {
        if (action_back) {
            // An empty intent is enough, because the caller checks only the RESULT_OK code.
            Intent intent = new Intent();
            mActivity.setResult(Activity.RESULT_OK, intent);
            mActivity.finish();
        }
    }

    @Override
    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.register_button:
                registerAction();
                break;
            case R.id.register_login:
                // The login form replaces this one in the container set by initFragmentStack(int)
                // and receives the host's extras as its arguments, so action_back carries over.
                mActivity.replaceFragment(LoginFragment.class, "LoginFragment", mActivity.getIntent().getExtras());
                break;
            default:
                break;
            }
        }
    }
}
