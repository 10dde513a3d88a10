package com.melrovel.robotvacuum.http.submitequipment;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.alibaba.fastjson.JSON;
import com.lib.common.util.SharedPre;
import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.activity.cropper.bean.AWSDeviceInfoBean;
import com.melrovel.robotvacuum.activity.cropper.bean.AWSFWBean;
import com.melrovel.robotvacuum.aws.CropperRecordBean;
import com.melrovel.robotvacuum.aws.DefaultBean;
import com.melrovel.robotvacuum.http.AWSDeviceListBean;
import com.melrovel.robotvacuum.http.HttpRequestLinstenter;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's HTTP API for the AWS mowers. The base URL is pref "apiBaseUrl" (default
 * R.string.api_base_url); the token saved at sign-in (pref "awsToken") goes with each request as
 * header "token". Requests are form POSTs; answers are JSON parsed into the bean each caller casts
 * to, and delivered on the main thread.
 */
public class SubmitEquipmentRequest {
    private static SubmitEquipmentRequest sInstance;
    private final OkHttpClient mClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static synchronized SubmitEquipmentRequest getInstance() {
        if (sInstance == null) {
            sInstance = new SubmitEquipmentRequest();
        }
        return sInstance;
    }

    /**
     * Signs in; on code 0 the token (data) is saved as "awsToken", and with the account for the
     * library's signed requests (SharedPre "token", "account"). Gives a DefaultBean.
     */
    public void login(Context context, String account, String password, HttpRequestLinstenter listener) {
        post(context, "user/login", DefaultBean.class, new HttpRequestLinstenter() {
            @Override
            public void onSuccessful(Object data) {
                DefaultBean bean = (DefaultBean) data;
                if (bean.code == 0) {
                    PrefUtil.getDefault().saveString("awsToken", (String) bean.data);
                    SharedPre.getInstance().putString("token", (String) bean.data);
                    SharedPre.getInstance().putString("account", account);
                }
                listener.onSuccessful(data);
            }

            @Override
            public void onFailure(int code, String message) {
                listener.onFailure(code, message);
            }
        }, "account", account, "password", password);
    }

    /** Forgets the signed-in user's AWS devices: the token goes, so no list is asked for. */
    public void removeDeviceIdList(Context context) {
        PrefUtil.getDefault().saveString("awsToken", "");
    }

    public void getAWSDevice(Context context, HttpRequestLinstenter listener) {
        post(context, "aws/device/list", AWSDeviceListBean.class, listener);
    }

    public void deleteAWSDevice(Context context, String sn, HttpRequestLinstenter listener) {
        post(context, "aws/device/remove", DefaultBean.class, listener, "sn", sn);
    }

    public void modifyAWSName(Context context, String sn, String name, HttpRequestLinstenter listener) {
        post(context, "aws/device/rename", DefaultBean.class, listener, "sn", sn, "alias", name);
    }

    public void getAWSMachineData(Context context, String sn, HttpRequestLinstenter listener) {
        post(context, "aws/device/info", AWSDeviceInfoBean.class, listener, "sn", sn);
    }

    /** DefaultBean.data = the url of the mower's map file, "" when it has none. */
    public void getAWSMapUrl(Context context, String sn, HttpRequestLinstenter listener) {
        post(context, "aws/map/url", DefaultBean.class, listener, "sn", sn);
    }

    /** DefaultBean.data = the url of path segment index, "" past the last. */
    public void getAWSMapUrl(Context context, String sn, int index, HttpRequestLinstenter listener) {
        post(context, "aws/map/url", DefaultBean.class, listener, "sn", sn, "index", String.valueOf(index));
    }

    /** DefaultBean.data = the url of a record's map or path file by name. */
    public void getAWSMapDetailData(Context context, String fileName, HttpRequestLinstenter listener) {
        post(context, "aws/map/detail", DefaultBean.class, listener, "name", fileName);
    }

    /** One page (from 1) of the mower's clean records: a CropperRecordBean. */
    public void getAWSRecordList(Context context, String sn, int page, HttpRequestLinstenter listener) {
        post(context, "aws/record/list", CropperRecordBean.class, listener, "sn", sn, "page", String.valueOf(page));
    }

    public void getAWSFirmware(Context context, String sn, HttpRequestLinstenter listener) {
        post(context, "aws/firmware", AWSFWBean.class, listener, "sn", sn);
    }

    /** Downloads url into the cache directory and gives the File. */
    public void getAWSMapFile(Context context, String url, HttpRequestLinstenter listener) {
        HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
        if (httpUrl == null) {
            mHandler.post(() -> listener.onFailure(-1, "no file url"));
            return;
        }
        File file = new File(context.getCacheDir(), "aws_" + url.substring(url.lastIndexOf('/') + 1));
        send(new Request.Builder().url(httpUrl).build(), listener, body -> {
            Files.write(file.toPath(), body);
            return file;
        });
    }

    private void post(Context context, String path, Class<?> type, HttpRequestLinstenter listener, String... params) {
        FormBody.Builder form = new FormBody.Builder();
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        String base = PrefUtil.getDefault().getString("apiBaseUrl", context.getString(R.string.api_base_url));
        Request request = new Request.Builder().url(base + path)
                .header("token", PrefUtil.getDefault().getString("awsToken", ""))
                .post(form.build()).build();
        send(request, listener, body -> JSON.parseObject(new String(body, StandardCharsets.UTF_8), type));
    }

    private interface Parser {
        Object parse(byte[] body) throws IOException;
    }

    private void send(Request request, HttpRequestLinstenter listener, Parser parser) {
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mHandler.post(() -> listener.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response r = response) {
                    if (!r.isSuccessful()) {
                        mHandler.post(() -> listener.onFailure(r.code(), r.message()));
                        return;
                    }
                    Object result = parser.parse(r.body().bytes());
                    mHandler.post(() -> listener.onSuccessful(result));
                } catch (Exception e) {
                    mHandler.post(() -> listener.onFailure(-1, String.valueOf(e.getMessage())));
                }
            }
        });
    }
}
