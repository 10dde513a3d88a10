/*
 * Walks the app from the Welcome screen through sign-in to Home and the Me tab for one or more
 * accounts, printing each screen's texts as it goes. One LoginActivity is reused until a sign-in
 * finishes it, then a new one is built for the next account. A refusal is printed and skipped only
 * when accounts were given. With the default account the run must reach Home, and only then are
 * the five device rows and the Me name checked.
 */
package com.melrovel.robotvacuum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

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

import java.util.Arrays;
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

  private static void print(String screen, View view) {
    System.out.println("[" + screen + "] " + String.join(" | ", Screens.texts(view)));
  }

  @Test
  public void startSignInAndHome() {
    Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    print("Welcome", welcome.getWindow().getDecorView());
    LoginActivity login = Screens.next(welcome, LoginActivity.class);
    String given = System.getProperty("accounts", "");
    for (String pair : (given.isEmpty() ? "demo@example.com:demo1234" : given).split(",")) {
      // A successful sign-in finishes the screen, so the next account gets a freshly built one.
      if (login.isFinishing()) login = Robolectric.buildActivity(LoginActivity.class).setup().get();
      // Effectively final copy for the lambdas below, since login is reassigned inside the loop.
      LoginActivity screen = login;
      print("Sign-in", screen.getWindow().getDecorView());
      // Split once, so a password may contain colons. An entry without a colon signs in with an
      // empty password.
      String[] ap = pair.split(":", 2);
      // Cleared so the wait below cannot end on a toast left by the previous account.
      ShadowToast.reset();
      Screens.type(screen, ap[0], ap.length > 1 ? ap[1] : "");
      Screens.waitFor(() -> screen.isFinishing() || ShadowToast.getLatestToast() != null);
      if (!screen.isFinishing()) {
        System.out.println("[Sign-in] " + ap[0] + " refused: " + ShadowToast.getTextOfLatestToast());
        // The default account must sign in. Refusals are allowed only for accounts given on the
        // command line.
        assertTrue(!given.isEmpty());
        continue;
      }
      HomeActivity home = Screens.next(screen, HomeActivity.class);
      View page = (View) home.findViewById(R.id.refreshLayout).getParent();
      // Waits two seconds of wall time so the home list can load before it is printed.
      long settle = System.currentTimeMillis() + 2000;
      Screens.waitFor(() -> System.currentTimeMillis() > settle);
      print("Home " + ap[0], page);
      home.findViewById(R.id.rb_me).performClick();
      View me = (View) home.findViewById(R.id.layout_person_info).getParent();
      // The Me page fills in its name later, so waiting until tv_name has text keeps it from being
      // printed empty.
      Screens.waitFor(() -> !Screens.texts(me.findViewById(R.id.tv_name)).isEmpty());
      print("Me", me);
      if (given.isEmpty()) {
        List<DeviceBean> rows = Screens.rows(home);
        assertEquals(5, rows.size());
        assertEquals("Vacuum", rows.get(2).getName());
        assertFalse(rows.get(2).getIsOnline());
        assertEquals("Mower", rows.get(4).getName());
        assertTrue(rows.get(4).getIsOnline());
        assertTrue(Screens.texts(page).containsAll(Arrays.asList("Robot Sweeper", "Offline", "Shared Sweeper", "Mower")));
        assertEquals("Demo", Screens.texts(me).get(0));
      }
    }
  }
}
