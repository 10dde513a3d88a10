/*
 * Generated ButterKnife binder that fills the activity's @BindView fields by looking up each id in
 * a root view, and sets them back to null on unbind.
 */
package com.melrovel.robotvacuum.lslaser;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.dlc.commonlibrary.ui.widget.EmptyView;
import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LSLaserAppointmentActivity_ViewBinding implements Unbinder {
    private LSLaserAppointmentActivity target;

    /**
     * Uses the window's decor view as the root, so it needs the activity's content view to be set
     * already.
     */
    @UiThread
    public LSLaserAppointmentActivity_ViewBinding(LSLaserAppointmentActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LSLaserAppointmentActivity_ViewBinding(LSLaserAppointmentActivity target, View source) {
        this.target = target;

        // Each required lookup throws, naming the field, if the id is absent or the view has a
        // different type, so the layout and the fields must match.
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", TitleBar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", EmptyView.class);
        // Bound as a plain View, so no type check applies to this field.
        target.mStatusView = Utils.findRequiredView(source, R.id.mStatusView, "field 'mStatusView'");
        target.layAppointment = Utils.findRequiredViewAsType(source, R.id.lay_appointment, "field 'layAppointment'", RelativeLayout.class);
        target.layNoNetwork = Utils.findRequiredViewAsType(source, R.id.lay_no_network, "field 'layNoNetwork'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LSLaserAppointmentActivity target = this.target;
        // Only one unbind is allowed. The target is cleared first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references to its views once it is unbound.
        target.titlebar = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.emptyView = null;
        target.mStatusView = null;
        target.layAppointment = null;
        target.layNoNetwork = null;
    }
}
