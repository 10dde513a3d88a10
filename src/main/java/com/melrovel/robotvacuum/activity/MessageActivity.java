/*
 * Fetches the signed-in user's message list from the device cloud once, when the screen is built,
 * and shows each message as one text row. An empty result shows the empty-state view instead, and
 * a failed fetch shows the cloud's error text in a toast.
 */
package com.melrovel.robotvacuum.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.home.sdk.bean.MessageBean;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's messages from the device cloud, newest first: title and text of each.
 */
public class MessageActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        return R.layout.activity_message;
    }

    @Override
    protected void initContentView() {
        ((TitleBar) findViewById(R.id.titlebar)).leftExit(this);
        ListView listView = findViewById(R.id.list_view);
        ThingHomeSdk.getMessageInstance().getMessageList(new IThingDataCallback<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> messages) {
                List<String> rows = new ArrayList<>();
                // Title and content go into one string on two lines, so the single-text row layout
                // can show both.
                for (MessageBean m : messages) rows.add(m.getMsgTitle() + "\n" + m.getMsgContent());
                // The empty view shows only when the cloud returns no messages; otherwise it is
                // hidden.
                findViewById(R.id.tv_empty).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
                listView.setAdapter(new ArrayAdapter<>(MessageActivity.this, android.R.layout.simple_list_item_1, rows));
            }

            @Override
            public void onError(String code, String error) {
                // On failure no adapter is set, so the list stays blank and only the toast reports
                // the problem.
                showOneToast(error);
            }
        });
    }
}
