package com.melrovel.robotvacuum.mower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.robotvacuum.R;
import com.melrovel.robotvacuum.Screens;
import com.melrovel.robotvacuum.StandIns;
import com.melrovel.robotvacuum.aws.CropperActivity;
import com.melrovel.robotvacuum.aws.CroperSetActivity;
import com.melrovel.robotvacuum.widget.CropperMapView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;

import standin.AwsIot;

/** The stand-ins plus the seeded mower's screens: opens them, acts as the mower, closes them after. */
class Mower extends StandIns {
    static final String SN = "M1SN0001";
    static final String CMD = "mower/M1SN0001/cmd";
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Override
    protected void after() {
        for (ActivityController<?> c : opened) {
            try {
                c.destroy();
            } catch (RuntimeException alreadyDestroyed) {
                // destroyed by the test itself
            }
        }
        EventBus.getDefault().removeAllStickyEvents();
        super.after();
    }

    void await(BooleanSupplier done) {
        Screens.waitFor(done);
    }

    void idle() {
        Screens.idle();
    }

    <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        return c.get();
    }

    void destroy(Activity a) {
        for (ActivityController<?> c : opened) {
            if (c.get() == a) c.destroy();
        }
    }

    /** Lays the list out and gives its row views. */
    List<View> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(rv.getChildAt(i));
        return rows;
    }

    /** The message of the dialog shown last. */
    String dialog() {
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    /** Taps OK on the dialog shown last. */
    void ok() {
        Screens.confirm();
    }

    /** Opens the screen that from just started, checking its class. */
    <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return open(cls, intent);
    }

    /** Signs in and opens the mower screen as the home list does, once its shadow is shown. */
    CropperActivity openMower() {
        Screens.signInToApi();
        CropperActivity a = open(CropperActivity.class, new Intent().putExtra("devId", SN).putExtra("name", "Mower"));
        await(() -> !text(a, R.id.tv_battery).isEmpty());
        return a;
    }

    /** Opens the mower screen, then its settings through the settings icon. */
    CroperSetActivity openSettings() {
        CropperActivity mower = openMower();
        click(mower, R.id.iv_setting);
        return next(mower, CroperSetActivity.class);
    }

    /** The mower reports: keys as in the shadow's state.reported. */
    void device(String reportedJson) {
        AwsIot.publish("mower/" + SN + "/event", reportedJson);
        idle();
    }

    List<String> commands() {
        return AwsIot.published(CMD);
    }

    String text(Activity a, int id) {
        return Screens.text(a, id);
    }

    void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /** How many cells of the colour the map view draws now. */
    int cells(CropperMapView map, String colour) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(1080, 1080, Bitmap.Config.ARGB_8888));
        map.drawWall(canvas, new Paint());
        ShadowCanvas shadow = shadowOf(canvas);
        int n = 0;
        for (int i = 0; i < shadow.getRectPaintHistoryCount(); i++) {
            if (shadow.getDrawnRect(i).paint.getColor() == Color.parseColor(colour)) n++;
        }
        return n;
    }
}
