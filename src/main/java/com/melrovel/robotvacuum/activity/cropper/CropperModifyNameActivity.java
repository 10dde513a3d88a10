/*
 * Renames the device identified by the intent extra "sn". The text field starts with the "name"
 * extra, and a delete icon that empties the field is shown only while the field has text.
 * Submitting an empty name shows a toast. Otherwise modifyAWSName sends the name under a waiting
 * dialog. A reply with code 0 posts a ModifyNameBean carrying the field's text on EventBus and
 * closes the screen. Any other code leaves the screen open and shows the server's message.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.cropper.bean.ModifyNameBean;
import com.melrovel.robotvacuum.aws.DefaultBean;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改名字
 */
public class CropperModifyNameActivity extends BaseActivity {
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;
    @BindView(R.id.iv_delete)
    ImageView mIvDelete;
    @BindView(R.id.et_name)
    EditText mEtName;
    private String name;
    private String sn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        name = getIntent().getStringExtra("name");
        sn = getIntent().getStringExtra("sn");
        // The icon's first state is set here by hand, because the watcher is only added after the
        // prefill and so never sees it.
        if (!TextUtils.isEmpty(name)) {
            mEtName.setText(name);
            mIvDelete.setVisibility(View.VISIBLE);
        } else {
            mIvDelete.setVisibility(View.GONE);
        }

        mTitleBar.leftExit(this);
        mEtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, including the programmatic clear from the delete icon, so
                // the icon hides itself once the field is emptied.
                if (mEtName.getText().toString().length() == 0) {
                    mIvDelete.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_delete, R.id.btn_modify})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_delete:
                // Emptying the field fires the watcher above, which hides this icon.
                mEtName.setText("");
                break;
            case R.id.btn_modify:
                String newName = mEtName.getText().toString();
                // Only a zero-length name is rejected. A name of spaces passes and is sent
                // untrimmed.
                if (TextUtils.isEmpty(newName)) {
                    showOneToast(getString(R.string.The_name_can_t_be_empty));
                } else {
                    modifyName(newName);
                }
                break;
        }

    }

    /**
     * 修改名字
     */
    private void modifyName(String newName) {
        showWaitingDialog("", true);
        SubmitEquipmentRequest.getInstance().modifyAWSName(this, sn, newName, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object o) {
                DefaultBean bean = (DefaultBean) o;
                // Code 0 is taken as success; for any other code the server's msg is shown as the
                // toast text.
                if (bean.code == 0) {
                    // The event carries the field text read when the reply arrives, and is posted
                    // before the screen finishes.
                    EventBus.getDefault().post(new ModifyNameBean(mEtName.getText().toString()));
                    dismissWaitingDialog();
                    finishActivity();
                } else {
                    dismissWaitingDialog();
                    showOneToast(bean.msg);
                }
            }
        });
    }

}
