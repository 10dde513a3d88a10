/*
 * Runs the sign-in screen, the home device list and the Me tab against Cloud inside the StandIns
 * rule. Each screen is reached through Screens helpers, and tests wait on the screens' own state
 * rather than fixed delays. Tests change Cloud's devices, homes, shares and sessions directly.
 * Where the open home screen must show such a change, they post a RefreshBean so it reloads. Rows
 * are addressed by position, so a removal shifts the later rows, and assertions after it use the
 * new indexes.
 */
package com.melrovel.robotvacuum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.lib.common.sdk.HiRobotActivity;
import com.melrovel.robotvacuum.activity.AddDevieActivity;
import com.melrovel.robotvacuum.activity.HomeActivity;
import com.melrovel.robotvacuum.activity.LanguageSettingActivity;
import com.melrovel.robotvacuum.activity.MachineActivity;
import com.melrovel.robotvacuum.activity.MessageActivity;
import com.melrovel.robotvacuum.activity.PersonInfoActivity;
import com.melrovel.robotvacuum.activity.WebViewActivity;
import com.melrovel.robotvacuum.activity.WelcomeActivity;
import com.melrovel.robotvacuum.aws.CropperActivity;
import com.melrovel.robotvacuum.bean.RefreshBean;
import com.melrovel.robotvacuum.login.LoginActivity;
import com.melrovel.robotvacuum.lslaser.LSLaserDeviceActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Cloud;

/** Issue #3: sign-in, the home list and what a user does on it, the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
  @Rule public final StandIns standIns = new StandIns();

  @Test
  public void signInRefusesEmptyFieldsAndWrongPassword() {
    LoginActivity login = Screens.start();
    Screens.type(login, "demo@example.com", "");
    // An empty password is refused before any request: the toast is there right after typing.
    assertEquals(login.getString(R.string.login_empty), ShadowToast.getTextOfLatestToast());
    Screens.type(login, "demo@example.com", "wrong");
    // The wrong password needs the server's answer, so the test waits for a second toast.
    Screens.waitFor(() -> ShadowToast.shownToastCount() == 2);
    assertEquals("Wrong account or password", ShadowToast.getTextOfLatestToast());
    assertFalse(login.isFinishing());
    // The screen stays open and no cloud session was opened.
    assertNull(Cloud.current);
  }

  @Test
  public void signedInUserStartsAtHome() {
    Screens.signIn();
    // Signing in stores an awsToken, and with it a new Welcome goes straight to Home.
    assertFalse(PrefUtil.getDefault().getString("awsToken", "").isEmpty());
    Screens.next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), HomeActivity.class);
  }

  @Test
  public void userWithoutHomeGetsOneWithTheDevicesSharedWithThem() {
    // Without home 1001, sign-in for demo ends with a new home named brightway whose first row is
    // the shared device.
    Cloud.homes.remove(1001L);
    HomeActivity home = Screens.signIn(Screens.start(), "demo@example.com", "demo1234", 2);
    assertEquals("Shared Sweeper", Screens.rows(home).get(0).getName());
    assertEquals("brightway", Cloud.homes.get(Constant.homeId).name);
  }

  @Test
  public void tapOpensTheDevicesScreen() {
    HomeActivity home = Screens.signIn();
    // Row 4, the mower, starts CropperActivity with its devId and name as extras.
    Screens.row(home, 4).performClick();
    Intent mower = Screens.nextStarted(home);
    assertEquals(CropperActivity.class.getName(), mower.getComponent().getClassName());
    assertEquals("M1SN0001", mower.getStringExtra("devId"));
    assertEquals("Mower", mower.getStringExtra("name"));
    // Rows 0 and 1 start different device screens, chosen per device.
    Screens.row(home, 0).performClick();
    assertEquals(HiRobotActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
    Screens.row(home, 1).performClick();
    assertEquals(LSLaserDeviceActivity.class.getName(), Screens.nextStarted(home).getComponent().getClassName());
    Screens.row(home, 2).performClick();
    // Row 2 is offline, so the tap gives a toast and starts no activity.
    assertEquals(home.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
    assertNull(Screens.nextStarted(home));
    // Marking the device online in Cloud changes nothing on screen by itself. The RefreshBean
    // makes the home list reload, and the test waits until the row's bean is online.
    Cloud.setOnline("vacuum01", true);
    EventBus.getDefault().post(new RefreshBean());
    Screens.waitFor(() -> Screens.rows(home).get(2).getIsOnline());
    Screens.row(home, 2).performClick();
    MachineActivity vacuum = Screens.next(home, MachineActivity.class);
    assertEquals("Vacuum", ((TextView) vacuum.findViewById(R.id.tv_name)).getText().toString());
    // Changing the row bean's productId in place picks another screen on the next tap,
    // MachineLaserActivity.
    Screens.rows(home).get(2).productId = "r3_p2p";
    Screens.row(home, 2).performClick();
    Screens.next(home, com.melrovel.robotvacuum.R3Series.MachineLaserActivity.class);
  }

  @Test
  public void longPressDeletesOwnDeviceOrReturnsShare() {
    HomeActivity home = Screens.signIn();
    // A long press on row 2 and a confirm delete vacuum01 from Cloud. The list then has four rows,
    // with the mower at index 3.
    Screens.row(home, 2).performLongClick();
    Screens.confirm();
    Screens.waitFor(() -> Screens.rows(home).size() == 4 && Screens.rows(home).get(3).getIsOnline());
    assertFalse(Cloud.devices.containsKey("vacuum01"));
    // Row 2 is now the shared device. Confirming removes the user from its shares and leaves the
    // device in Cloud.
    Screens.row(home, 2).performLongClick();
    Screens.confirm();
    Screens.waitFor(() -> Screens.rows(home).size() == 3 && Screens.rows(home).get(2).getIsOnline());
    assertEquals("Mower", Screens.rows(home).get(2).getName());
    assertFalse(Cloud.shares.get("shared01").contains("demo@example.com"));
    assertTrue(Cloud.devices.containsKey("shared01"));
  }

  @Test
  public void emptyListShowsTheAddCarousel() {
    // Removing shared01 first leaves friend's list empty, which is the case that shows the add
    // carousel.
    Cloud.removeDevice("shared01");
    LoginActivity login = Screens.start();
    Screens.type(login, "friend@example.com", "friend1234");
    Screens.waitFor(login::isFinishing);
    HomeActivity home = Screens.next(login, HomeActivity.class);
    View carousel = home.findViewById(R.id.layout_add_device);
    Screens.waitFor(() -> carousel.getVisibility() == View.VISIBLE);
    assertEquals(3, ((ViewPager) carousel.findViewById(R.id.view_pager)).getAdapter().getCount());
    home.findViewById(R.id.btn_add_device).performClick();
    AddDevieActivity add = Screens.next(home, AddDevieActivity.class);
    RecyclerView categories = add.findViewById(R.id.recyclerView);
    assertEquals(5, categories.getAdapter().getItemCount());
  }

  @Test
  public void sessionEndOnTheServerSignsOut() {
    HomeActivity home = Screens.signIn();
    // Replacing the stored token makes the next refresh fail as an ended session. The app then
    // clears the token and starts LoginActivity with the task cleared.
    PrefUtil.getDefault().saveString("awsToken", "expired");
    EventBus.getDefault().post(new RefreshBean());
    Screens.waitFor(() -> PrefUtil.getDefault().getString("awsToken", "").isEmpty());
    Intent intent = Screens.nextStarted(home);
    assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    // With the token gone, a new Welcome now leads to sign-in rather than Home.
    Screens.next(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), LoginActivity.class);
  }

  @Test
  public void messagesAdAndAddButtonOpenTheirScreens() {
    HomeActivity home = Screens.signIn();
    home.findViewById(R.id.iv_message).performClick();
    MessageActivity messages = Screens.next(home, MessageActivity.class);
    Screens.waitFor(() -> Screens.texts(messages.getWindow().getDecorView()).contains("Robot Sweeper\nThe side brush is stuck"));
    // The ad image becomes visible once its data has arrived, so the test waits before tapping it.
    Screens.waitFor(() -> home.findViewById(R.id.iv_ad).getVisibility() == View.VISIBLE);
    home.findViewById(R.id.iv_ad).performClick();
    WebViewActivity web = Screens.next(home, WebViewActivity.class);
    assertEquals("https://promo.example/ad", shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    assertTrue(Screens.texts(web.getWindow().getDecorView()).contains(home.getString(R.string.app_name)));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    home.findViewById(R.id.ib_add_device).performClick();
    // The add button opens a popup, and its add-device entry starts AddDevieActivity.
    shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_device).performClick();
    Screens.next(home, AddDevieActivity.class);
    // With no home known, add waits for the home list; when that request fails the wait ends.
    Constant.homeId = -1;
    // With no current session, the home list request fails, which is what has to end the wait.
    Cloud.current = null;
    home.findViewById(R.id.ib_add_device).performClick();
    Screens.idle();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void meTabShowsTheUserAndItsScreens() {
    HomeActivity home = Screens.signIn();
    home.findViewById(R.id.rb_me).performClick();
    // The Me tab is page 1 of the ViewPager2. Waiting for it ensures the page is shown before its
    // texts are read.
    Screens.waitFor(() -> ((ViewPager2) home.findViewById(R.id.view_pager)).getCurrentItem() == 1);
    assertTrue(Screens.texts(home.getWindow().getDecorView()).contains("Demo"));
    home.findViewById(R.id.layout_person_info).performClick();
    Screens.next(home, PersonInfoActivity.class);
    home.findViewById(R.id.layout_language).performClick();
    Screens.next(home, LanguageSettingActivity.class);
  }
}
