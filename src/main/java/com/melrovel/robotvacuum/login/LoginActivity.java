/*
 * Checks that both fields are filled, then signs in to the device cloud. Only after that succeeds
 * does it run the app's own HTTP login. Either outcome of the HTTP login leads to openHome, which
 * stores the session, loads the saved home id and replaces this screen with HomeActivity. A cloud
 * error dismisses the wait dialog and toasts the cloud's message, leaving the form open for
 * another try.
 */
package com.melrovel.robotvacuum.login;

import android.text.TextUtils;
import android.widget.EditText;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.melrovel.robotvacuum.Constant;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.HomeActivity;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;

/**
 * Sign-in with account and password: the device cloud's user API first, then the app's HTTP API
 * (which saves "awsToken" for the AWS devices; the home opens whether or not that API knows the
 * account). The session is saved under "Session" and the home saved under "homeId" is used.
 */
public class LoginActivity extends BaseActivity {
    private EditText mEtAccount;
    private EditText mEtPassword;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected void initContentView() {
        mEtAccount = findViewById(R.id.et_account);
        mEtPassword = findViewById(R.id.et_password);
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
    }

    private void login() {
        // The account is trimmed but the password is taken exactly as typed, so leading or
        // trailing spaces in a password are kept.
        String account = mEtAccount.getText().toString().trim();
        String password = mEtPassword.getText().toString();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            showOneToast(R.string.login_empty);
            return;
        }
        // The dialog stays up through both network calls until openHome or onError dismisses it.
        showWaitingDialog(R.string.login, false);
        ThingHomeSdk.getUserInstance().login(account, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                SubmitEquipmentRequest.getInstance().login(LoginActivity.this, account, password, new HttpRequestLinstenter() {
                    @Override
                    public void onSuccessful(Object data) {
                        openHome(account);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // An HTTP login failure is not shown to the user; the home opens just as
                        // on success.
                        openHome(account);
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
                dismissWaitingDialog();
                showOneToast(error);
            }
        });
    }

    private void openHome(String account) {
        dismissWaitingDialog();
        PrefUtil.getDefault().saveString("Session", account);
        // With no home saved the value is -1, and that is what Constant.homeId holds when
        // HomeActivity starts.
        Constant.homeId = PrefUtil.getDefault().getLong("homeId", -1);
        startActivity(HomeActivity.class);
        // Finishing removes the login screen from the back stack, so Back from the home does not
        // return here.
        finish();
    }
}
