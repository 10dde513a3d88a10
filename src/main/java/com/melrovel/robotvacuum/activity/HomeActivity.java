/*
 * Hosts the main screen: a two-page pager with a home page and a "me" page that only a radio group
 * can switch, plus an AWS IoT MQTT connection opened while the content view is built.
 * initContentView fills the pager and then connects. initViewEvent maps each radio button to a
 * page index. onDestroy closes the connection through the same shared AWSManager instance that
 * opened it.
 */
package com.melrovel.robotvacuum.activity;

import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.adapter.HomePagerAdapter;
import com.melrovel.robotvacuum.aws.AWSManager;
import com.melrovel.robotvacuum.aws.MyAWSCredentialsProvider;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.fragment.HomeFragment;
import com.melrovel.robotvacuum.fragment.MeFragment;

import java.util.ArrayList;

public class HomeActivity extends BaseActivity {

    @BindView(R.id.view_pager)
    ViewPager2 viewPager;
    @BindView(R.id.rb_group)
    RadioGroup rbGroup;

    public ArrayList<Fragment> fragments;

    @Override
    protected void initContentView() {
        super.initContentView();

        fragments = new ArrayList<>();
        // The order pages are added here fixes indexes 0 and 1, which initViewEvent relies on.
        fragments.add(new HomeFragment());
        fragments.add(new MeFragment());
        HomePagerAdapter adapter = new HomePagerAdapter(this, fragments);
        viewPager.setAdapter(adapter);
        // Swiping is turned off, so the radio group is the only way to change pages.
        viewPager.setUserInputEnabled(false);
        // A limit of 4 is above the page count of 2, so both pages stay created while the other
        // one is shown.
        viewPager.setOffscreenPageLimit(4);

        initAWS();
    }

    private void initAWS() {
        AWSManager.getInstance();
        MyAWSCredentialsProvider credentialsProvider = new MyAWSCredentialsProvider();
        AWSManager.getInstance().getMQTTManager().connect(credentialsProvider, new AWSIotMqttClientStatusCallback() {
            @Override
            public void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable) {
                // Any status other than Connected prints the failure message, including passing
                // ones such as Connecting or Reconnecting; nothing else reacts to the result.
                if (status == AWSIotMqttClientStatus.Connected) {
                    System.out.println("Connected to AWS IoT");
                } else {
                    System.out.println("Connection to AWS IoT failed");
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();
        // Pages change at once with no scroll animation, and ids other than the two buttons are
        // ignored.
        rbGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_home:
                    viewPager.setCurrentItem(0, false);
                    break;
                case R.id.rb_me:
                    viewPager.setCurrentItem(1, false);
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection was opened for this screen; a recreated screen opens it again.
        AWSManager.getInstance().getMQTTManager().disconnect();
    }

    @Override
    protected int getLayoutID() {
        return R.layout.activity_home;
    }


    private long clickTime = 0;

}
