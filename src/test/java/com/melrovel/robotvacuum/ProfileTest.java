/*
 * Drives the Me-tab profile and language screens through Robolectric, against Cloud and the API
 * server that the StandIns rule starts for each test. Each test opens PersonInfoActivity or
 * LanguageSettingActivity, taps a control and follows the next started screen with Screens.next.
 * It then checks both the views and what Cloud or the preferences now hold. Tests that need the
 * home list sign in through the welcome and login screens; the others sign in to the device-cloud
 * SDK only.
 */
package com.melrovel.robotvacuum;

import static com.melrovel.robotvacuum.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import cn.dlc.commonlibrary.utils.PrefUtil;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.melrovel.robotvacuum.activity.LanguageSettingActivity;
import com.melrovel.robotvacuum.activity.ModifyNameActivity;
import com.melrovel.robotvacuum.activity.PersonInfoActivity;
import com.melrovel.robotvacuum.activity.ResetPwdActivity;
import com.melrovel.robotvacuum.activity.WelcomeActivity;
import com.melrovel.robotvacuum.login.LoginActivity;
import com.melrovel.robotvacuum.utils.LanguageUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Cloud;

/** Issue #4: the profile and language screens reached from the Me tab. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
  /**
   * Runs around every test, giving each test a new default EventBus, reset AWS IoT state and a
   * fresh API server whose URL is saved as apiBaseUrl.
   */
  @Rule public final StandIns standIns = new StandIns();

  /**
   * Signs in to the device-cloud SDK as the seeded demo user without the login screen, then
   * creates, starts and resumes the profile screen, which fills its fields from that user.
   */
  private static ActivityController<PersonInfoActivity> profile() {
    Screens.signInToCloud();
    return Robolectric.buildActivity(PersonInfoActivity.class).setup();
  }

  @Test
  public void showsTheUserAndChangesTheNickname() {
    ActivityController<PersonInfoActivity> controller = profile();
    PersonInfoActivity info = controller.get();
    assertEquals("Demo", text(info, R.id.tv_name));
    assertEquals("demo@example.com", text(info, R.id.tv_account));
    assertEquals("Europe/Berlin", text(info, R.id.tv_area));
    info.findViewById(R.id.layout_nickname).performClick();
    ModifyNameActivity modify = Screens.next(info, ModifyNameActivity.class);
    EditText name = modify.findViewById(R.id.et_name);
    assertEquals("Demo", name.getText().toString());
    // A single space counts as empty: saving it shows the nickname_empty toast, and the edit
    // screen stays open.
    name.setText(" ");
    modify.findViewById(R.id.btn_save).performClick();
    assertEquals(modify.getString(R.string.nickname_empty), ShadowToast.getTextOfLatestToast());
    name.setText("Robo Fan");
    modify.findViewById(R.id.btn_save).performClick();
    // The save completes off the main thread, so the looper runs until the edit screen finishes.
    Screens.waitFor(modify::isFinishing);
    // Pausing and resuming the profile, as returning from the edit screen does, is what the check
    // below relies on to show the new name.
    controller.pause().resume();
    assertEquals("Robo Fan", text(info, R.id.tv_name));
  }

  @Test
  public void takenPhotoBecomesTheAvatar() {
    PersonInfoActivity info = profile().get();
    info.findViewById(R.id.layout_head).performClick();
    // Tapping the avatar opens a dialog, and its camera entry starts the image picker.
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_camera).performClick();
    Intent pick = Screens.nextStarted(info);
    assertEquals(ImageGridActivity.class.getName(), pick.getComponent().getClassName());
    // The picker screen runs with the same intent, and its result code and data are handed back to
    // the profile as the answer to that request.
    Activity camera = Robolectric.buildActivity(ImageGridActivity.class, pick).setup().get();
    shadowOf(info).receiveResult(pick, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
    // The upload finishes off the main thread; Cloud records the picture path once it does, and
    // that path must name a real file.
    Screens.waitFor(() -> !Cloud.user().headPic.isEmpty());
    assertTrue(new File(Cloud.user().headPic).isFile());
    Screens.idle();
    // With a picture set, the image view shows and the short-name text is hidden.
    assertEquals(View.VISIBLE, info.findViewById(R.id.iv_head).getVisibility());
    assertEquals(View.GONE, info.findViewById(R.id.tv_name_short).getVisibility());
  }

  @Test
  public void changesThePasswordGivenTheCurrentOne() {
    PersonInfoActivity info = profile().get();
    info.findViewById(R.id.layout_modify_pwd).performClick();
    ResetPwdActivity reset = Screens.next(info, ResetPwdActivity.class);
    ((EditText) reset.findViewById(R.id.et_old_pwd)).setText("wrong");
    ((EditText) reset.findViewById(R.id.et_new_pwd)).setText("new12345");
    // A wrong current password is refused with the server's message as a toast, and the screen
    // stays open.
    reset.findViewById(R.id.btn_save).performClick();
    Screens.idle();
    assertEquals("The current password is wrong", ShadowToast.getTextOfLatestToast());
    ((EditText) reset.findViewById(R.id.et_old_pwd)).setText("demo1234");
    // The new password field keeps its text; with the right current password the screen closes and
    // Cloud stores the new one.
    reset.findViewById(R.id.btn_save).performClick();
    Screens.idle();
    assertTrue(reset.isFinishing());
    assertEquals("new12345", Cloud.passwords.get("demo@example.com"));
    // Signs in from a new welcome screen with the new password and waits for the five home rows.
    Screens.signIn(Screens.start(), "demo@example.com", "new12345", 5);
  }

  /** Back at sign-in after log out; signing in again loads the home. */
  @Test
  public void logOutThenSignInAgain() {
    Screens.signIn();
    PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
    info.findViewById(R.id.btn_logout).performClick();
    Screens.confirm();
    LoginActivity login = Screens.next(info, LoginActivity.class);
    // The login screen is started with FLAG_ACTIVITY_CLEAR_TASK, so the signed-in screens are
    // dropped from the task.
    assertTrue((login.getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    assertNull(Cloud.current);
    // The default "x" comes back only when the key is absent, so this shows that log out stored an
    // empty Session rather than removing it.
    assertEquals("", PrefUtil.getDefault().getString("Session", "x"));
    Screens.signIn(login, "demo@example.com", "demo1234", 5);
  }

  @Test
  public void deleteAccountSignsOut() {
    PersonInfoActivity info = profile().get();
    info.findViewById(R.id.layout_delete_account).performClick();
    Screens.confirm();
    Screens.next(info, LoginActivity.class);
    // After confirming, the login screen opens and the account is gone from Cloud.
    assertFalse(Cloud.users.containsKey("demo@example.com"));
  }

  @Test
  public void languageSwitchRestartsInThatLanguage() {
    Screens.signIn();
    LanguageSettingActivity language = Robolectric.buildActivity(LanguageSettingActivity.class).setup().get();
    // Chinese is marked as the current language before the switch, and German is not.
    assertEquals(View.VISIBLE, language.findViewById(R.id.iv_chinese).getVisibility());
    assertEquals(View.GONE, language.findViewById(R.id.iv_de).getVisibility());
    language.findViewById(R.id.layout_de).performClick();
    Screens.confirm();
    Screens.idle();
    // Confirming stores "de" and restarts at the welcome screen, which then goes on to login.
    assertEquals("de", PrefUtil.getDefault().getString("language", ""));
    LoginActivity login = Screens.next(Screens.next(language, WelcomeActivity.class), LoginActivity.class);
    try {
      // The login screen's resources use German, and signing in still reaches the five-row home.
      assertEquals("de", login.getResources().getConfiguration().getLocales().get(0).getLanguage());
      Screens.signIn(login, "demo@example.com", "demo1234", 5);
    } finally {
      // Runs even when an assertion fails: it stores an empty language again and applies it
      // through LanguageUtils with the login screen, so German is not left set.
      PrefUtil.getDefault().saveString("language", "");
      LanguageUtils.isLanguageChanged(login, WelcomeActivity.class);
    }
  }
}
