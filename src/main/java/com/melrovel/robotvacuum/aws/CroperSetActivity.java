/*
 * A settings screen for one mower, keyed by the "sn" extra. It registers with EventBus first, so
 * two things reach it: the sticky shadow snapshot, which supplies the rain row's current values,
 * and rename results, which update the shown name. Most rows open another screen and pass "sn"
 * through intent(). The firmware version is fetched from the server when the screen opens, and
 * fetched again with details when the firmware row is tapped. Delete asks for confirmation first.
 * After the server accepts the removal, the screen posts a RefreshBean and closes.
 */
package com.melrovel.robotvacuum.aws;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.RainSensorActiity;
import com.melrovel.robotvacuum.activity.cropper.CropperAppotActivity;
import com.melrovel.robotvacuum.activity.cropper.CropperIdActivity;
import com.melrovel.robotvacuum.activity.cropper.CropperModifyNameActivity;
import com.melrovel.robotvacuum.activity.cropper.PinActivity;
import com.melrovel.robotvacuum.activity.cropper.bean.AWSFWBean;
import com.melrovel.robotvacuum.activity.cropper.bean.ModifyNameBean;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.bean.RefreshBean;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;
import com.melrovel.robotvacuum.widget.CommonDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Settings of one mower (extras "sn" and "name"; the shadow snapshot comes as the sticky
 * AWSDeviceBean): shows its name and firmware version; rows open its id, name, PIN, rain sensor,
 * appointment and clean record screens, show the firmware info and remove the mower.
 */
public class CroperSetActivity extends BaseActivity {
    LinearLayout mLayoutIp;
    LinearLayout mLayoutHeight;
    LinearLayout mLayoutRain;
    TextView mTvCurHeight;
    TextView mTvName;
    TitleBar mTitleBar;
    private TextView mTvVersion;
    private String sn;
    private String name;
    /**
     * Set only by getDeviceBean, from the sticky AWSDeviceBean; until that arrives it is null.
     */
    private AWSDeviceBean mAWSDeviceBean;

    @Override
    protected int getLayoutID() {
        return R.layout.activity_cropper_set;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering is what delivers the sticky AWSDeviceBean that was posted before this screen
        // opened, so it must happen while the screen is being created.
        EventBus.getDefault().register(this);
        mTitleBar.leftExit(this);
        sn = getIntent().getStringExtra("sn");
        name = getIntent().getStringExtra("name");
        mTvName.setText(name);
        mTvVersion = findViewById(R.id.tv_version);
        getFirmware(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Sticky subscription receives the most recent AWSDeviceBean even if it was posted before
     * registration; later posts replace the snapshot.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void getDeviceBean(AWSDeviceBean bean) {
        mAWSDeviceBean = bean;
    }

    /**
     * Another screen posts a ModifyNameBean after a rename. Keeping the new name here means the
     * rename screen is opened with the current name next time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getModifyName(ModifyNameBean bean) {
        name = bean.name;
        mTvName.setText(name);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.layout_ip:
                startActivity(intent(CropperIdActivity.class));
                break;
            case R.id.layout_name:
                // The name extra carries the latest name, including any rename received through
                // getModifyName.
                startActivity(intent(CropperModifyNameActivity.class).putExtra("name", name));
                break;
            case R.id.lay_pin:
                startActivity(intent(PinActivity.class));
                break;
            case R.id.layout_rain:
                // The rain sensor screen starts from the shadow's rainerCtl and mowDelayTime
                // values in the snapshot held here. Later reports do not update that snapshot.
                startActivity(intent(RainSensorActiity.class)
                        .putExtra("rainSwitch", mAWSDeviceBean.state.reported.rainerCtl)
                        .putExtra("mowDelayTime", mAWSDeviceBean.state.reported.mowDelayTime));
                break;
            case R.id.lay_appointment:
                startActivity(intent(CropperAppotActivity.class));
                break;
            case R.id.layout_clean_record:
                startActivity(intent(CropperRecordActivity.class));
                break;
            case R.id.layout_ota:
                // Repeats the version fetch with showInfo set, which also shows the version's
                // description in a dialog.
                getFirmware(true);
                break;
            case R.id.tv_delete:
                // deleteDevice runs only if the user confirms in the dialog.
                new CommonDialog(this, getString(R.string.strDeleteDevice), this::deleteDevice).show();
                break;
            default:
                break;
        }
    }

    /**
     * Every screen opened from this one gets the mower's sn this way.
     */
    private Intent intent(Class<?> cls) {
        return new Intent(this, cls).putExtra("sn", sn);
    }

    /** Shows the mower's firmware version, and with showInfo its description in a dialog. */
    private void getFirmware(boolean showInfo) {
        SubmitEquipmentRequest.getInstance().getAWSFirmware(this, sn, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object o) {
                AWSFWBean bean = (AWSFWBean) o;
                // A response without data carries only a message. That message is shown, and the
                // version text keeps its last value.
                if (bean.data == null) {
                    showOneToast(bean.msg);
                    return;
                }
                mTvVersion.setText(bean.data.version);
                // The version text is refreshed on every fetch; the dialog appears only when the
                // user tapped the firmware row.
                if (showInfo) {
                    new AlertDialog.Builder(CroperSetActivity.this).setTitle(getString(R.string.strFirmwareVersion, bean.data.version))
                            .setMessage(bean.data.description).setPositiveButton(R.string.ok, null).show();
                }
            }
        });
    }

    /** Removes the mower from the account; the home list refreshes and its screens close. */
    private void deleteDevice() {
        SubmitEquipmentRequest.getInstance().deleteAWSDevice(this, sn, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object o) {
                DefaultBean bean = (DefaultBean) o;
                // Code 0 means the server removed the device; any other code shows the server's
                // message and the screen stays open.
                if (bean.code == 0) {
                    EventBus.getDefault().post(new RefreshBean());
                    finishActivity();
                } else {
                    showOneToast(bean.msg);
                }
            }
        });
    }
}
