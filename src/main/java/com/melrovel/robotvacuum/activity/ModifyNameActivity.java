/*
 * Lets the user edit their nickname and sends it to the device cloud's user service on save. The
 * field starts with the current name from the "name" extra. A blank entry stops before any
 * request; a successful save closes the screen.
 */
package com.melrovel.robotvacuum.activity;

import android.text.TextUtils;
import android.widget.EditText;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;

/**
 * Changes the user's nickname (the current one comes as "name"); an empty one is refused.
 */
public class ModifyNameActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void initContentView() {
        ((TitleBar) findViewById(R.id.titlebar)).leftExit(this);
        EditText etName = findViewById(R.id.et_name);
        // Prefilling with the current name means saving without edits sends the same nickname
        // back.
        etName.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // The text is trimmed first, so input of only spaces, such as "   ", counts as empty
            // and is refused.
            String name = etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                showOneToast(R.string.nickname_empty);
                return;
            }
            ThingHomeSdk.getUserInstance().updateNickName(name, new IResultCallback() {
                @Override
                public void onSuccess() {
                    // The screen closes only once the cloud confirms the change.
                    finish();
                }

                @Override
                public void onError(String code, String error) {
                    // The screen stays open after an error, so the user can correct the entry and
                    // save again.
                    showOneToast(error);
                }
            });
        });
    }
}
