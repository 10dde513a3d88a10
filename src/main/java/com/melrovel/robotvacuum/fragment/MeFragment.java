package com.melrovel.robotvacuum.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.LanguageSettingActivity;
import com.melrovel.robotvacuum.activity.PersonInfoActivity;
import com.melrovel.robotvacuum.base.BaseFragment;

/**
 * The "me" tab: the signed-in user's name (nickname, else email, else mobile; read again on each
 * resume so a change shows) and the rows to the profile and language screens.
 */
public class MeFragment extends BaseFragment {
    private TextView mTvName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTvName = view.findViewById(R.id.tv_name);
        view.findViewById(R.id.layout_person_info).setOnClickListener(v -> startActivity(PersonInfoActivity.class));
        view.findViewById(R.id.layout_language).setOnClickListener(v -> startActivity(LanguageSettingActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = ThingHomeSdk.getUserInstance().getUser();
        if (user == null) return;
        String name = TextUtils.isEmpty(user.getNickName()) ? user.getEmail() : user.getNickName();
        mTvName.setText(TextUtils.isEmpty(name) ? user.getMobile() : name);
    }
}
