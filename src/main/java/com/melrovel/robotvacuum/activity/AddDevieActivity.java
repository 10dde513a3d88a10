/*
 * Lists device categories, each with its models, in a vertical list built from AddDeviceTitleBean.
 * Tapping a model shows a toast with its pairing text, or its name when it has none.
 */
package com.melrovel.robotvacuum.activity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.adapter.AddDeviceTitleAdapter;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.bean.AddDeviceBean;
import com.melrovel.robotvacuum.bean.AddDeviceTitleBean;

/**
 * The add-device catalog: each category with its models; a tapped model shows how to get it ready
 * for pairing.
 */
public class AddDevieActivity extends BaseActivity {
    @Override
    protected int getLayoutID() {
        // Supplies the titlebar and recyclerView ids looked up in initContentView.
        return R.layout.activity_add_device;
    }

    @Override
    protected void initContentView() {
        ((TitleBar) findViewById(R.id.titlebar)).leftExit(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The category list is built once, with this activity as its context, when the content
        // view is set up.
        AddDeviceTitleAdapter adapter = new AddDeviceTitleAdapter(this, new AddDeviceTitleBean().addDeviceTitleBeanList(this));
        // The listener receives a list of models and the tapped position in that list.
        adapter.setOnItemListener((list, position) -> {
            AddDeviceBean bean = list.get(position);
            // The name is a string resource id and is resolved here, while the connection text is
            // already a string.
            showOneToast(bean.getConnText() == null ? getString(bean.getName()) : bean.getConnText());
        });
        recyclerView.setAdapter(adapter);
    }
}
