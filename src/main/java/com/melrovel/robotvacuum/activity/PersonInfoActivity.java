/*
 * Shows the signed-in user's profile and handles account actions: editing the nickname, changing
 * the password, logging out, deleting the account and replacing the avatar. Each resume re-reads
 * the current user from ThingHomeSdk's user instance and fills the account, name, avatar and area
 * views. For an avatar, TakePhotoDialog starts ImageGridActivity for a result, and
 * onActivityResult passes the first picked path to uploadHead. uploadHead compresses the image
 * with Luban into downPath, uploads it, then draws it as a circle. Logout and a successful account
 * deletion both end in exitLogin, which clears the stored session and global state and restarts
 * LoginActivity in a fresh task.
 */
package com.melrovel.robotvacuum.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import cn.dlc.commonlibrary.ui.widget.TitleBar;
import cn.dlc.commonlibrary.utils.PrefUtil;
import cn.dlc.commonlibrary.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.melrovel.robotvacuum.Constant;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.base.BaseActivity;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;
import com.melrovel.robotvacuum.login.LoginActivity;
import com.melrovel.robotvacuum.utils.ImagePickerHelper;
import com.melrovel.robotvacuum.utils.LogUtil;
import com.melrovel.robotvacuum.widget.CommonDialog;
import com.melrovel.robotvacuum.widget.TakePhotoDialog;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.api.IResultCallback;

import java.io.File;
import java.util.ArrayList;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class PersonInfoActivity extends BaseActivity {

    @BindView(R.id.titlebar)
    TitleBar mTitlebar;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_name_short)
    TextView mTvHead;
    @BindView(R.id.tv_account)
    TextView mTvAccount;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.iv_head)
    ImageView mIvHead;


    /**
     * Built on the first avatar click and reused after that, so its listener keeps calling
     * takePhoto and openAlbum on this activity.
     */
    private TakePhotoDialog dialog;
    public static final int IMAGE_PICKER = 1000;
    /**
     * Both picker request codes get the same handling in onActivityResult, which reads only the
     * returned items.
     */
    private static final int REQUEST_CODE_TAKEPHOTO = 10001;
    private static final int REQUEST_CODE_ALBUM = 10002;
    /**
     * Target folder for the compressed avatar, set in onCreate to the app's internal files folder;
     * it is empty until then.
     */
    private String downPath = "";

    @Override
    protected int getLayoutID() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mTitlebar.leftExit(this);
        // Set before any click can start an upload, because Luban writes its output file here.
        downPath = getFilesDir().getPath();
        checkPermission();
    }

    /**
     * Click handlers are attached by PersonInfoActivity_ViewBinding, which filters rapid repeat
     * clicks before they reach this switch.
     */
    @OnClick({R.id.layout_nickname, R.id.btn_logout, R.id.layout_head, R.id.layout_modify_pwd, R.id.layout_delete_account})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.layout_nickname:
                Intent modifyName = new Intent(PersonInfoActivity.this, ModifyNameActivity.class);
                // Passes the name as currently displayed, which may be the email or mobile
                // fallback chosen in initUser, under the key "name".
                modifyName.putExtra("name", mTvName.getText().toString());
                startActivity(modifyName);
                break;
            case R.id.btn_logout:
                new CommonDialog(this, getString(R.string.logout), new CommonDialog.OnClickListener() {
                    @Override
                    public void onClick() {
                        showWaitingDialog(R.string.logouting, true);
                        // onSuccess and onError both call exitLogin, so the local session is
                        // cleared even when the server logout fails.
                        ThingHomeSdk.getUserInstance().logout(new ILogoutCallback() {
                            @Override
                            public void onSuccess() {
                                exitLogin();
                            }

                            @Override
                            public void onError(String code, String error) {
                                exitLogin();
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
                break;

            case R.id.layout_head:
                if (dialog == null) {
                    dialog = new TakePhotoDialog(this, new TakePhotoDialog.OnSelectListener() {
                        @Override
                        public void clickSelectTakePhoto() {
                            takePhoto();
                        }

                        @Override
                        public void clickSelectLocal() {
                            openAlbum();
                        }
                    });
                }
                dialog.show();
                break;

            case R.id.layout_modify_pwd:
                startActivity(ResetPwdActivity.class);
                break;

            case R.id.layout_delete_account:
                cancelAccount();
                break;
        }
    }

    /**
     * 注销账户
     */
    private void cancelAccount() {
        new CommonDialog(this, String.format(getResources().getString(R.string.logout_tip)), new CommonDialog
                .OnClickListener() {
            @Override
            public void onClick() {
                showWaitingDialog(R.string.logouting, true);
                // Unlike logout, an error here leaves the user signed in and shows the SDK's
                // message; only onSuccess leads to exitLogin.
                ThingHomeSdk.getUserInstance().cancelAccount(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        ToastUtil.show(mContext, error);
                        dismissWaitingDialog();
                    }

                    @Override
                    public void onSuccess() {
                        exitLogin();
                        dismissWaitingDialog();
                    }
                });
            }

            @Override
            public void onCancel() {

            }
        }).showDialog();


    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        // Also reached from cancelAccount, which dismisses the waiting dialog again afterwards.
        dismissWaitingDialog();

        SubmitEquipmentRequest.getInstance().removeDeviceIdList(this);

        // Stored values are reset to -1 for homeId and empty strings for the session and country
        // code, and the same values are mirrored into the Constant statics below, so the next
        // login starts with no home selected.
        PrefUtil.getDefault().saveLong("homeId", -1L);
        PrefUtil.getDefault().saveString("Session", "");
        PrefUtil.getDefault().saveString("CountryCode", "");
        Constant.homeId = -1L;
        Constant.countryName = "";
        Constant.countryCode = "";
        Intent intent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so Back
        // from the login screen cannot return to this profile.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finishActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user each time the screen becomes visible, so values are read again after
        // returning from the name or password screens.
        initUser();
    }

    private void initUser() {
        // With no SDK user, the views keep their layout defaults.
        if (ThingHomeSdk.getUserInstance() == null || ThingHomeSdk.getUserInstance().getUser() == null) {
            return;
        }
        LogUtil.e("getUser", new Gson().toJson(ThingHomeSdk.getUserInstance().getUser()));

        // The account line shows the email, or the mobile number when the email is empty.
        if (TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getEmail())) {
            mTvAccount.setText(ThingHomeSdk.getUserInstance().getUser().getMobile());
        } else {
            mTvAccount.setText(ThingHomeSdk.getUserInstance().getUser().getEmail());
        }
        if (TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getNickName())) {
            if (TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getEmail())) {
                mTvName.setText(ThingHomeSdk.getUserInstance().getUser().getMobile());
            } else {
                mTvName.setText(ThingHomeSdk.getUserInstance().getUser().getEmail());
            }
        } else {
            mTvName.setText(ThingHomeSdk.getUserInstance().getUser().getNickName());
        }
        // Only a non-empty avatar URL swaps the text placeholder for the image; otherwise the
        // visibility of both views is left unchanged.
        if (!TextUtils.isEmpty(ThingHomeSdk.getUserInstance().getUser().getHeadPic())) {
            Glide.with(this).load(ThingHomeSdk.getUserInstance().getUser().getHeadPic()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvHead);
            mIvHead.setVisibility(View.VISIBLE);
            mTvHead.setVisibility(View.GONE);
        }
        tvArea.setText(ThingHomeSdk.getUserInstance().getUser().getTimezoneId());
    }

    private void openAlbum() {
        // Multi mode capped at one item makes the picker return a single image, still in the
        // "extra_result_items" list that onActivityResult reads.
        ImagePickerHelper.setMultiMode(true);
        ImagePickerHelper.setImagePickerLimit(1);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    private void takePhoto() {
        Intent intent = new Intent(this, ImageGridActivity.class);
        intent.putExtra("TAKE", true); // 是否是直接打开相机
        startActivityForResult(intent, REQUEST_CODE_TAKEPHOTO);
    }


    private void checkPermission() {
        // Only READ_MEDIA_IMAGES is checked, but when it is missing the whole set, including the
        // camera, is requested under code 105.
        int imagesPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES);

        if (imagesPermission != PackageManager.PERMISSION_GRANTED) {
            Log.i("Orin", "");
            String[] permissions = {Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,};
            ActivityCompat.requestPermissions(this, permissions, 105);
        } else {
            Log.i("Orin", "");
        }
    }

    /**
     * Returns true when access was not yet granted and a request was started, and false when
     * access already exists. The user's answer arrives later and is not reflected in the return
     * value. On API 30 and above it checks all-files access and opens its settings screen; below
     * that it checks read and write storage and requests four permissions under code 3.
     */
    public static boolean verifyPermissions(Activity activity) {
        boolean granted = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R ? Environment.isExternalStorageManager() : ((ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED));
        if (!granted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                activity.startActivity(new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION));
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
            }
        }
        return !granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 105: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A non-null result from either picker starts the upload. The waiting dialog is dismissed
        // by one of the callbacks in uploadHead.
        if (data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            showWaitingDialog(R.string.uploading, true);
            uploadHead(images.get(0).path);
        }
    }

    private void uploadHead(String path) {
        // ignoreBy(100) leaves images under 100 KB uncompressed. The result is written to
        // downPath, and the callbacks decide what the user sees.
        Luban.with(this).load(new File(path)).ignoreBy(100).setTargetDir(downPath).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                Log.i("Orin", "压缩成功");
                // The compressed file is uploaded, and on success that local file, not a server
                // URL, is drawn into the avatar view.
                ThingHomeSdk.getUserInstance().uploadUserAvatar(file, new IBooleanCallback() {
                    @Override
                    public void onSuccess() {
                        dismissWaitingDialog();
                        Log.i("Orin", "上传成功");
                        Glide.with(PersonInfoActivity.this).load(file.getAbsoluteFile()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mIvHead);
                        mIvHead.setVisibility(View.VISIBLE);
                        mTvHead.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(String code, String error) {
                        // An upload failure is only logged, while a compression failure below also
                        // shows a toast.
                        dismissWaitingDialog();
                        Log.i("Orin", "上传失败" + code + error);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                Log.i("Orin", "压缩失败" + e.getMessage());
                dismissWaitingDialog();
                showOneToast("压缩失败" + e.getMessage());
            }
        }).launch();
    }

}
