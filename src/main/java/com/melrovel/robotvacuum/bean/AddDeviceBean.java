/*
 * Describes one device model in the add-device catalog: a name string resource, a product image
 * drawable, a series key, and optional connection hint text and hint image. It also builds the
 * fixed per-category lists of such models. The list builders read no instance fields, so an
 * instance from the no-argument constructor can produce them. Each call allocates new beans and a
 * new list. Several models share one series key, so the series alone does not tell models apart;
 * the name and image resources do.
 */
package com.melrovel.robotvacuum.bean;

import android.content.Context;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.melrovel.robotvacuum.R;

import java.io.Serializable;
import java.util.ArrayList;

public class AddDeviceBean implements Serializable {

    /**
     * Series keys. Each bean built below stores one of these in its series field, and more than
     * one bean may carry the same key.
     */
    public static final String W_GECAO_SERIES = "GECAO";

    public static final String CL06_SERIES = "CL06";

    public static final String CL03_SERIES = "CL03";

    public static final String WL07_SERIES = "WL07";

    public static final String WL04_SERIES = "WL04";

    public static final String W03_SERIES = "W03";

    public static final String G4_SERIES = "G4";

    public static final String E_RANDOM_SERIES = "randomSeries";

    public static final String S_LASER_SERIES = "laserSeries";

    public static final String E_GYROSCOPE_SERIES = "gyroscopeSeries";

    public static final String BLUETOOTH_SERIES = "bluetooth_series";

    public static final String SWIM_S3_SERIES = "SWIM_S3_SERIES";

    public static final String Ary_FRY = "XD-KQZG01";
    public static final String Ary_FRY_44 = "XD-KQZG44";

    public static final String SWIM_POOL = "SWIM_POOL";

    public static final String THEADMILL = "THEADMILL";

    public static final String AIR_SERIES = "airSeries";

    public static final String C02 = "C02";
    public static final String C03 = "C03";
    public static final String C04 = "C04";
    public static final String S16 = "S16";
    public static final String C8_SERIES = "C8";

    /**
     * name and img hold resource ids taken from R.string and R.drawable as the builders pass them,
     * not the text or the picture itself.
     */
    private int name;

    private int img;

    private String series;

    /**
     * connText is hint text already resolved through context at build time, so it is in the locale
     * that was active when the list was built. Beans made with the three-argument constructor keep
     * it null.
     */
    private String connText;


    // EZ连接时的提示图片
    private int connImg;

    //设备AP连接时的提示
    private String apConnText;


    /**
     * Leaves every field at its default: int resource ids are 0 and strings are null.
     */
    public AddDeviceBean() {
    }

    /**
     * Used for models that have no connection hints. connText and apConnText stay null and connImg
     * stays 0.
     */
    public AddDeviceBean(int name, int img, String series) {
        this.name = name;
        this.img = img;
        this.series = series;
    }

    public AddDeviceBean(int name, int img, String series, String connText) {
        this.name = name;
        this.img = img;
        this.series = series;
        this.connText = connText;
    }

    /**
     * Sets the hint text and image but leaves apConnText null.
     */
    public AddDeviceBean(int name, int img, String series, String connText, int connImg) {
        this.name = name;
        this.img = img;
        this.series = series;
        this.connText = connText;
        this.connImg = connImg;
    }

    /**
     * The argument order puts apConnText before connImg. The G4 bean uses this form to supply a
     * separate EZ hint text and AP hint text.
     */
    public AddDeviceBean(int name, int img, String series, String connText, String apConnText, int connImg) {
        this.name = name;
        this.img = img;
        this.series = series;
        this.connText = connText;
        this.connImg = connImg;
        this.apConnText = apConnText;
    }

    public int getConnImg() {
        return connImg;
    }

    public void setConnImg(int connImg) {
        this.connImg = connImg;
    }

    public int getName() {
        return name;
    }

    public void setName(int name) {
        this.name = name;
    }

    public int getImg() {
        return img;
    }

    public void setImg(int img) {
        this.img = img;
    }

    public String getSeries() {
        return series;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public String getConnText() {
        return connText;
    }

    public void setConnText(String connText) {
        this.connText = connText;
    }

    public String getApConnText() {
        return apConnText;
    }

    public void setApConnText(String apConnText) {
        this.apConnText = apConnText;
    }

    /**
     * Builds the cleaning-category catalog. The order of the add calls below, not the order the
     * beans are created in, decides the order of the returned list. For example, cleaner_200 is
     * created last but is added right after g4Device.
     */
    public ArrayList<AddDeviceBean> getSweepDeviceBeans(Context context) {
        // Reads the stored language code and falls back to "zh" when none is saved. In this method
        // it is used only to decide whether W3 is listed.
        String language = PrefUtil.getDefault().getString("language", "zh");
        ArrayList<AddDeviceBean> sweepDeviceBeans = new ArrayList<>();
        // P1 Max and P1 share the SWIM_POOL key, but each has its own hint text and connection
        // image.
        AddDeviceBean p1MaxDevice = new AddDeviceBean(R.string.MELROVEL_P1MAX, R.drawable.img_p1max, SWIM_POOL, context.getResources().getString(R.string.connection_wifi_hint_p1MAX), R.drawable.swim_pool_set_net);
        AddDeviceBean p1Device = new AddDeviceBean(R.string.MELROVEL_P1, R.drawable.img_p1, SWIM_POOL, context.getResources().getString(R.string.connection_wifi_hint_p1), R.drawable.swim_pool_set_net_p1);
        AddDeviceBean s3Device = new AddDeviceBean(R.string.MELROVEL_S3, R.drawable.swim_s3, SWIM_S3_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s3), R.drawable.swim_s3);
        // R1 uses the four-argument constructor, so its connImg stays 0, unlike the laser models
        // around it.
        AddDeviceBean r1Device = new AddDeviceBean(R.string.MELROVEL_R1, R.drawable.r1, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint));
        AddDeviceBean s1Device = new AddDeviceBean(R.string.MELROVEL_S1, R.drawable.s1, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_s1);
        // S1 and S1 Max differ only in their name resource, and S1D and S1D Max differ the same
        // way. All four share the s1 hint and the img_s1 connection image.
        AddDeviceBean s1MaxDevice = new AddDeviceBean(R.string.MELROVEL_S1MAX, R.drawable.s1, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_s1);
        AddDeviceBean s1dDevice=new AddDeviceBean(R.string.MELROVEL_S1D, R.drawable.s1d, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_s1);
        AddDeviceBean s1dMaxDevice=new AddDeviceBean(R.string.MELROVEL_S1DMAX, R.drawable.s1d, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_s1);

        // L1 shares the generic connection_wifi_hint with R1 but has its own connection image.
        AddDeviceBean l1Device = new AddDeviceBean(R.string.MELROVEL_L1, R.drawable.l1, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint), R.drawable.img_l1);
        // The four W2 variants share the s1 hint and img_w2. The product image is also shared by
        // W2 and W2 Pro.
        AddDeviceBean w2Device = new AddDeviceBean(R.string.MELROVEL_W2, R.drawable.w2, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_w2);
        AddDeviceBean w2ProDevice = new AddDeviceBean(R.string.MELROVEL_W2_PRO, R.drawable.w2, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_w2);
        AddDeviceBean w2EDevice = new AddDeviceBean(R.string.MELROVEL_W2_edge, R.drawable.icon_w2_edge, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_w2);
        AddDeviceBean w2LiteDevice = new AddDeviceBean(R.string.MELROVEL_W2_LITE, R.drawable.w2_lite, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.img_w2);
        AddDeviceBean w3Device = new AddDeviceBean(R.string.MELROVEL_W3, R.drawable.w3_machine, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.w3);
        AddDeviceBean r3Device = new AddDeviceBean(R.string.MELROVEL_R3, R.drawable.r3_machine, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_hint_s1), R.drawable.r3);
        // R5, R5D and R10 share the r5 hint and the r5_set_net image. R1L and R1DL below reuse
        // that hint with r1l_set_net.
        AddDeviceBean r5Device = new AddDeviceBean(R.string.MELROVEL_R5, R.drawable.r5, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_r5_hint), R.drawable.r5_set_net);
        AddDeviceBean r5dDevice = new AddDeviceBean(R.string.MELROVEL_R5D, R.drawable.r5d, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_r5_hint), R.drawable.r5_set_net);
        AddDeviceBean r1lDevice = new AddDeviceBean(R.string.MELROVEL_R1L, R.drawable.r1l, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_r5_hint), R.drawable.r1l_set_net);
        AddDeviceBean r1dlDevice = new AddDeviceBean(R.string.MELROVEL_R1DL, R.drawable.r1dl, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_r5_hint), R.drawable.r1l_set_net);
        AddDeviceBean r10Device = new AddDeviceBean(R.string.MELROVEL_R10, R.drawable.r10, S_LASER_SERIES, context.getResources().getString(R.string.connection_wifi_r5_hint), R.drawable.r5_set_net);

        // G1 and G3 share the gyroscope key, the g1 hint and img_g1, and differ in name and
        // product image.
        AddDeviceBean g1Device = new AddDeviceBean(R.string.MELROVEL_G1, R.drawable.g1, E_GYROSCOPE_SERIES, context.getResources().getString(R.string.connection_wifi_hint_g1), R.drawable.img_g1);
        AddDeviceBean g3Device = new AddDeviceBean(R.string.MELROVEL_G3, R.drawable.g3, E_GYROSCOPE_SERIES, context.getResources().getString(R.string.connection_wifi_hint_g1), R.drawable.img_g1);
        // G4 gets its own series key and the six-argument constructor, so it carries both EZ and
        // AP hint texts. Its connImg is its product drawable.
        AddDeviceBean g4Device = new AddDeviceBean(R.string.MELROVEL_G4, R.drawable.g4, G4_SERIES, context.getResources().getString(R.string.g4_connect_tips_ez), context.getResources().getString(R.string.g4_connect_tips_ap), R.drawable.g4);

        // These models, and the CL, M1 and C8 beans after them, use the three-argument
        // constructor, so their hint fields stay null and connImg stays 0.
        AddDeviceBean w03 = new AddDeviceBean(R.string.w03_name, R.drawable.w03, W03_SERIES);
        AddDeviceBean wl04 = new AddDeviceBean(R.string.wl04_name, R.drawable.wl03, WL04_SERIES);
        AddDeviceBean w07 = new AddDeviceBean(R.string.w07_name, R.drawable.wl07, WL07_SERIES);

        AddDeviceBean cl3 = new AddDeviceBean(R.string.cl03_name, R.drawable.cl03, CL03_SERIES);
        AddDeviceBean cl06 = new AddDeviceBean(R.string.cl06_name, R.drawable.cl06, CL06_SERIES);
        AddDeviceBean m1Device = new AddDeviceBean(R.string.m1_name, R.drawable.cropper, W_GECAO_SERIES);

        // Created here but added after g4Device, ahead of the W and CL models.
        AddDeviceBean cleaner_200 = new AddDeviceBean(R.string.c8_name, R.drawable.c200_machine_small, C8_SERIES);


        // The normal list has 30 entries in this order, with P1 Max at index 0 and M1 at index 29.
        sweepDeviceBeans.add(p1MaxDevice);
        sweepDeviceBeans.add(p1Device);
        sweepDeviceBeans.add(s3Device);
        sweepDeviceBeans.add(r1Device);
        sweepDeviceBeans.add(s1Device);
        sweepDeviceBeans.add(s1MaxDevice);
        sweepDeviceBeans.add(s1dDevice);
        sweepDeviceBeans.add(s1dMaxDevice);

        sweepDeviceBeans.add(l1Device);
        sweepDeviceBeans.add(w2Device);
        sweepDeviceBeans.add(w2ProDevice);
        sweepDeviceBeans.add(w2EDevice);
        sweepDeviceBeans.add(w2LiteDevice);
        // With language "ko", W3 is left out, so the list has 29 entries. Every later model moves
        // one index earlier: R3 sits at index 13 instead of 14.
        if (!language.equals("ko")) {
            sweepDeviceBeans.add(w3Device);
        }
        sweepDeviceBeans.add(r3Device);
        sweepDeviceBeans.add(r5Device);
        sweepDeviceBeans.add(r5dDevice);
        sweepDeviceBeans.add(r1lDevice);
        sweepDeviceBeans.add(r1dlDevice);
        sweepDeviceBeans.add(r10Device);

        sweepDeviceBeans.add(g1Device);
        sweepDeviceBeans.add(g3Device);
        sweepDeviceBeans.add(g4Device);
        sweepDeviceBeans.add(cleaner_200);
        sweepDeviceBeans.add(w03);
        sweepDeviceBeans.add(wl04);
        sweepDeviceBeans.add(w07);
        sweepDeviceBeans.add(cl3);
        sweepDeviceBeans.add(cl06);
        sweepDeviceBeans.add(m1Device);

        return sweepDeviceBeans;
    }

    /**
     * The environment category holds one air-purifier bean. The context argument is not used.
     */
    public ArrayList<AddDeviceBean> getEnvironmentDevice(Context context) {
        ArrayList<AddDeviceBean> environmentDeviceBeans = new ArrayList<>();
        AddDeviceBean purifyDevice = new AddDeviceBean(R.string.random_air, R.drawable.air, AIR_SERIES);
        environmentDeviceBeans.add(purifyDevice);


        return environmentDeviceBeans;
    }

    /**
     * 厨房电器
     */
    public ArrayList<AddDeviceBean> getKitchenDevice(Context context) {

        // Two air-fryer models, each keyed by its own series constant. The context argument is not
        // used and no hint fields are set.
        ArrayList<AddDeviceBean> kitchenDeviceBeans = new ArrayList<>();
        AddDeviceBean fryDevice = new AddDeviceBean(R.string.ari_fry_name, R.drawable.air_fry_machine_add, Ary_FRY);
        AddDeviceBean fryDevice44 = new AddDeviceBean(R.string.ari_fry_name_44, R.drawable.air_fry_machine_44, Ary_FRY_44);

        kitchenDeviceBeans.add(fryDevice);
        kitchenDeviceBeans.add(fryDevice44);
        return kitchenDeviceBeans;
    }


    /**
     * Four travel models, each keyed by the series constant of the same name, with no hint fields.
     * The context argument is not used.
     */
    public ArrayList<AddDeviceBean> getTravelDevice(Context context) {

        ArrayList<AddDeviceBean> travelDeviceBeans = new ArrayList<>();
        AddDeviceBean c02 = new AddDeviceBean(R.string.c02, R.drawable.c02, C02);
        AddDeviceBean c03 = new AddDeviceBean(R.string.c03, R.drawable.c03_machine, C03);
        AddDeviceBean c04 = new AddDeviceBean(R.string.c04, R.drawable.c04, C04);
        AddDeviceBean s16 = new AddDeviceBean(R.string.s16, R.drawable.s16, S16);

        travelDeviceBeans.add(c02);
        travelDeviceBeans.add(c03);
        travelDeviceBeans.add(c04);
        travelDeviceBeans.add(s16);
        return travelDeviceBeans;
    }

    /**
     * 跑步机
     */
    public ArrayList<AddDeviceBean> getSportDevice(Context context) {
        // A single treadmill entry. As in the other non-cleaning builders, the context argument is
        // not used.
        ArrayList<AddDeviceBean> sportDeviceBeans = new ArrayList<>();
        AddDeviceBean theadmill = new AddDeviceBean(R.string.t1, R.drawable.theadmill, THEADMILL);
        sportDeviceBeans.add(theadmill);
        return sportDeviceBeans;
    }
}
