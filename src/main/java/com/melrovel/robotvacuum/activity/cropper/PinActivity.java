/*
 * Takes a PIN one entry at a time from a single input box and mirrors the entries into four
 * display boxes. When the reset layout is clicked, it joins the four entries and sends them with
 * the device serial through AWSManager. Each typed entry moves out of the input box into the list
 * codes and into the next empty box. The delete key removes the last entry and clears its box.
 * While registered on the event bus, between onCreate and onDestroy, any CleanTime event closes
 * the waiting dialog and the screen.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.aws.AWSManager;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.bean.CleanTime;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 重置PIN密码
 */
public class PinActivity extends BaseActivity {


    @BindView(R.id.tv_number_1)
    TextView mTvNumber1;
    @BindView(R.id.tv_number_2)
    TextView mTvNumber2;
    @BindView(R.id.tv_number_3)
    TextView mTvNumber3;
    @BindView(R.id.tv_number_4)
    TextView mTvNumber4;

    @BindView(R.id.edittext)
    EditText mEditText;
    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    /**
     * Entries in the order typed, at most four; onViewClick joins these four into the PIN.
     */
    private List<String> codes = new ArrayList<>();

    //设备sn
    private String sn;

    /**
     * Runs on the main thread for any CleanTime posted while the activity is registered, whatever
     * the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPinData(CleanTime cleanTime) {
        dismissWaitingDialog();
        finishActivity();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_pin;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the bus stops delivering to a
        // destroyed screen. mTitleBar is used right after super.onCreate, so the views must
        // already be bound by then.
        EventBus.getDefault().register(this);
        mTitleBar.leftExit(this);
        // Null when the starting intent carries no "sn" extra; it is sent on as it is.
        sn = getIntent().getStringExtra("sn");
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the box here fires this callback again with empty text, and the length
                // check stops that second pass. The whole text counts as one entry, and once four
                // entries are held any further typing is cleared and dropped.
                if (editable != null && editable.length() > 0) {
                    mEditText.setText("");
                    if (codes.size() < 4) {
                        codes.add(editable.toString());
                        setNumberValue(editable.toString());
                    }
                }
            }
        });

        mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes the delete press only on key down and only when an entry exists. For
                // example, with three entries it clears the third box (index 2) and drops that
                // entry. Any other key goes on to the input box.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN && codes.size() > 0) {
                    if (codes.isEmpty()) {
                        return false;
                    }
                    removeNumber(codes.size() - 1);
                    codes.remove(codes.size() - 1);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Writes into the first empty box; since entries are only removed from the end, that is the
     * box for the newest entry.
     */
    private void setNumberValue(String value) {
        if (TextUtils.isEmpty(mTvNumber1.getText().toString())) {
            mTvNumber1.setText(value);
        } else if (TextUtils.isEmpty(mTvNumber2.getText().toString())) {
            mTvNumber2.setText(value);
        } else if (TextUtils.isEmpty(mTvNumber3.getText().toString())) {
            mTvNumber3.setText(value);
        } else if (TextUtils.isEmpty(mTvNumber4.getText().toString())) {
            mTvNumber4.setText(value);
        }
    }

    private void removeNumber(int pos) {
        switch (pos) {
            case 0:
                mTvNumber1.setText("");
                break;
            case 1:
                mTvNumber2.setText("");
                break;
            case 2:
                mTvNumber3.setText("");
                break;
            case 3:
                mTvNumber4.setText("");
                break;
        }
    }

    @OnClick(R.id.layout_reset)
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_reset:
                // Fewer than four entries do nothing; entries "1", "2", "3" and "4" join to
                // "1234".
                if (codes.size() == 4){
                    showWaitingDialog("", true);
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < codes.size(); i++) {
                        stringBuilder.append(codes.get(i));
                    }
                    AWSManager.getInstance().resetPinCode(sn, stringBuilder.toString());
                }
                break;
        }

    }
}
