package com.melrovel.robotvacuum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.melrovel.robotvacuum.activity.HomeActivity;
import com.melrovel.robotvacuum.activity.WelcomeActivity;
import com.melrovel.robotvacuum.adapter.DeviceAdapter;
import com.melrovel.robotvacuum.aws.DefaultBean;
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest;
import com.melrovel.robotvacuum.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test steps through the app as a user takes them: start, sign in, open the next screen, wait. */
public final class Screens {
  private Screens() {}

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main looper until cond holds (HTTP and shadow answers come from other threads). */
  public static void waitFor(BooleanSupplier cond) {
    waitFor(10_000, cond);
  }

  /** As waitFor(cond), failing after ms milliseconds. */
  public static void waitFor(long ms, BooleanSupplier cond) {
    long end = System.currentTimeMillis() + ms;
    while (true) {
      idle();
      if (cond.getAsBoolean()) return;
      assertTrue("timed out", System.currentTimeMillis() < end);
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** The screen that from started last, which must be a cls, now created and shown. */
  public static <T extends Activity> T next(Activity from, Class<T> cls) {
    Intent intent = nextStarted(from);
    assertNotNull("no screen started", intent);
    assertEquals(cls.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(cls, intent).setup().get();
  }

  /** The screen that from started last, past the permission requests. */
  public static Intent nextStarted(Activity from) {
    Intent intent = shadowOf(from).getNextStartedActivity();
    while (intent != null && intent.getComponent() == null) intent = shadowOf(from).getNextStartedActivity();
    return intent;
  }

  public static LoginActivity start() {
    return next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), LoginActivity.class);
  }

  /** Types the account and password and taps sign-in. */
  public static void type(LoginActivity login, String account, String password) {
    ((EditText) login.findViewById(R.id.et_account)).setText(account);
    ((EditText) login.findViewById(R.id.et_password)).setText(password);
    login.findViewById(R.id.btn_login).performClick();
  }

  /** Welcome, sign-in with the seeded account, then the home screen with its list loaded. */
  public static HomeActivity signIn() {
    return signIn(start(), "demo@example.com", "demo1234", 5);
  }

  /** Signs in and waits for the home list to hold rows devices, the last one (the mower) online. */
  public static HomeActivity signIn(LoginActivity login, String account, String password, int rows) {
    type(login, account, password);
    waitFor(login::isFinishing);
    HomeActivity home = next(login, HomeActivity.class);
    waitFor(() -> rows(home).size() == rows && rows(home).get(rows - 1).getIsOnline());
    return home;
  }

  /** Signs in to the device-cloud SDK stand-in as the seeded user, without the screens. */
  public static void signInToCloud() {
    ThingHomeSdk.getUserInstance().login("demo@example.com", "demo1234", new ILoginCallback() {
      @Override
      public void onSuccess(User user) {}

      @Override
      public void onError(String code, String error) {
        throw new AssertionError(error);
      }
    });
    idle();
  }

  /** Signs in to the app's HTTP API stand-in as the seeded user, without the screens. */
  public static void signInToApi() {
    int[] code = {-1};
    SubmitEquipmentRequest.getInstance().login(RuntimeEnvironment.getApplication(), "demo@example.com", "demo1234",
        d -> code[0] = ((DefaultBean) d).code);
    waitFor(6_000, () -> code[0] == 0);
  }

  public static String text(Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  public static RecyclerView list(Activity home) {
    return home.findViewById(R.id.recyclerView);
  }

  public static List<DeviceBean> rows(Activity home) {
    DeviceAdapter adapter = (DeviceAdapter) list(home).getAdapter();
    List<DeviceBean> rows = new ArrayList<>();
    for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) rows.add(adapter.getItem(i));
    return rows;
  }

  /** The row's view, laid out as the screen shows it. */
  public static View row(Activity home, int position) {
    RecyclerView rv = list(home);
    layOut(rv);
    return rv.findViewHolderForAdapterPosition(position).itemView;
  }

  private static void layOut(RecyclerView rv) {
    rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
    rv.layout(0, 0, 1080, 4000);
  }

  /** Taps OK on the dialog shown last. */
  public static void confirm() {
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    idle();
  }

  /** The texts a user sees on the screen, in order. */
  public static List<String> texts(View view) {
    List<String> out = new ArrayList<>();
    if (view.getVisibility() != View.VISIBLE) return out;
    if (view instanceof RecyclerView) layOut((RecyclerView) view);
    if (view instanceof TextView) {
      TextView tv = (TextView) view;
      CharSequence t = tv.getText().length() > 0 ? tv.getText() : tv.getHint();
      if (t != null && t.length() > 0) out.add(t.toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
    }
    return out;
  }
}
