package com.melrovel.robotvacuum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.calverex.smart.sdk.bean.DeviceBean;
import com.melrovel.robotvacuum.activity.HomeActivity;
import com.melrovel.robotvacuum.activity.WelcomeActivity;
import com.melrovel.robotvacuum.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * The app's start, run as its user runs it: the launcher under Robolectric with the stand-ins
 * (HTTP API server started, pref apiBaseUrl pointing at it). Prints what each screen shows:
 * Welcome, sign-in, then for each account (system property "accounts", "user:password,..."; the
 * seeded one by default) the home list, or why sign-in was refused.
 * Run: mvn -B -ntp -q test -Dtest=AppStartTest [-Daccounts=demo@example.com:demo1234]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
  @Rule public final StandIns standIns = new StandIns();

  private static void print(String screen, Activity a) {
    System.out.println("[" + screen + "] " + String.join(" | ", Screens.texts(a.getWindow().getDecorView())));
  }

  @Test
  public void startSignInAndHome() {
    Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    print("Welcome", welcome);
    Intent toLogin = shadowOf(welcome).peekNextStartedActivity();
    LoginActivity login = Screens.next(welcome, LoginActivity.class);
    print("Sign-in", login);
    String given = System.getProperty("accounts", "");
    for (String pair : (given.isEmpty() ? "demo@example.com:demo1234" : given).split(",")) {
      String[] ap = pair.split(":", 2);
      ShadowToast.reset();
      Screens.type(login, ap[0], ap.length > 1 ? ap[1] : "");
      Screens.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
      if (!login.isFinishing()) {
        System.out.println("[Sign-in] " + ap[0] + " refused: " + ShadowToast.getTextOfLatestToast());
        continue;
      }
      HomeActivity home = Screens.next(login, HomeActivity.class);
      Screens.waitFor(() -> !Screens.rows(home).isEmpty() || Screens.texts(home.getWindow().getDecorView()).contains(home.getString(R.string.add_device_tips)));
      long settle = System.currentTimeMillis() + 1500;
      Screens.waitFor(() -> System.currentTimeMillis() > settle);
      print("Home " + ap[0], home);
      if (given.isEmpty()) {
        List<DeviceBean> rows = Screens.rows(home);
        assertEquals(5, rows.size());
        assertEquals("Vacuum", rows.get(2).getName());
        assertFalse(rows.get(2).getIsOnline());
        assertEquals("M1SN0001", rows.get(4).getDevId());
        assertTrue(rows.get(4).getIsOnline());
        assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("Mower"));
      }
    }
  }
}
