/*
 * Shows one device's serial number, taken from the intent extra "sn", and asks
 * SubmitEquipmentRequest for that device's activation details. The reply comes back through a
 * callback. The callback turns the activation and expiry timestamps from English GMT date text
 * into year-month-day text and puts them in two text views.
 */
package com.melrovel.robotvacuum.activity.cropper;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import cn.dlc.commonlibrary.ui.widget.TitleBar;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.cropper.bean.AWSDeviceInfoBean;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CropperIdActivity extends BaseActivity {
    @BindView(R.id.tv_id)
    TextView mTvId;

    @BindView(R.id.titlebar)
    TitleBar mTitleBar;

    @BindView(R.id.tv_activation_time)
    TextView mTvActivaTime;

    @BindView(R.id.tv_activation_expire)
    TextView mTvActivaExpire;

    /**
     * Starts empty but is replaced in onCreate by the intent extra, which getStringExtra returns
     * as null when the extra is absent.
     */
    private String sn = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitleBar.leftExit(this);
        sn = getIntent().getStringExtra("sn");
        mTvId.setText(sn);
        getMachineData();
    }


    private void getMachineData() {
        SubmitEquipmentRequest.getInstance().getAWSMachineData(this, sn, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object o) {
                AWSDeviceInfoBean bean = (AWSDeviceInfoBean) o;
                Log.i("Robin", "");
                // Both timestamps pass through formatData, so a value not in its input pattern
                // stops this callback with an exception and the expiry line is not set.
                mTvActivaTime.setText(formatData(bean.data.activation_time));
                mTvActivaExpire.setText(formatData(bean.data.activation_expire));
            }
        });
    }


    /**
     * Parses text such as a weekday abbreviation, day, English month abbreviation, year, time and
     * the literal GMT, read as GMT, and returns only the date part as year-month-day.
     */
    private String formatData(String dataTime) {
        try {
            SimpleDateFormat zuluSDF = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
            zuluSDF.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date date = zuluSDF.parse(dataTime);
            // This formatter has no time zone set, so it uses the device's default zone, and the
            // printed day can differ from the GMT day near midnight.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(date);
        } catch (ParseException e) {
            // A string that doesn't match the pattern becomes an unchecked RuntimeException, so
            // callers get no fallback text.
            throw new RuntimeException(e);
        }
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_cropper_ip;
    }
}
