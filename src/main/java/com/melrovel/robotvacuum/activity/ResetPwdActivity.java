/*
 * Sends the old and new password from the two fields to the device cloud's user service when save
 * is tapped. On success it confirms with a toast and closes; on failure it shows the cloud's error
 * and stays open.
 */
package com.melrovel.robotvacuum.activity;

import android.widget.EditText;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;

/**
 * Changes the user's password: the current one, then the new one.
 */
public class ResetPwdActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initContentView() {
        ((TitleBar) findViewById(R.id.titlebar)).leftExit(this);
        EditText etOld = findViewById(R.id.et_old_pwd);
        EditText etNew = findViewById(R.id.et_new_pwd);
        // Both fields are read when save is tapped and passed untrimmed, with no local checks; the
        // cloud decides whether they are acceptable.
        findViewById(R.id.btn_save).setOnClickListener(v -> ThingHomeSdk.getUserInstance().resetPassword(
                etOld.getText().toString(), etNew.getText().toString(), new IResultCallback() {
                    @Override
                    public void onSuccess() {
                        showOneToast(R.string.password_changed);
                        finish();
                    }

                    @Override
                    public void onError(String code, String error) {
                        // The screen stays open after an error, so the user can fix either field
                        // and try again.
                        showOneToast(error);
                    }
                }));
    }
}
