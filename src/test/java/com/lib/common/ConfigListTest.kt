/*
 * Runs ConfigListActivity under Robolectric against ApiServer. One test signs in, waits for the
 * account's two config rows, opens the first, saves it and reads the choice back from the server.
 * The other starts with an expired token and expects the login screen with a cleared task, a toast
 * and an empty list.
 */
package com.lib.common

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.http.data.RobotConfigAuthData
import com.lib.common.ui.activity.test.ConfigListActivity
import com.lib.common.ui.activity.test.RobotConfigActivity
import com.lib.common.util.SharedPre
import com.melrovel.robotvacuum.Screens.signInToApi
import com.melrovel.robotvacuum.Screens.waitFor
import com.melrovel.robotvacuum.StandIns
import com.melrovel.robotvacuum.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.ApiServer

/** ConfigListActivity (#12) against the HTTP API stand-in, through the library's signed client. */
@RunWith(RobolectricTestRunner::class)
class ConfigListTest {
    @get:Rule
    val standIns = StandIns()

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun theAccountsConfigsLoadThroughTheSignedClientAndAChoiceIsSaved() {
        signInToApi()
        val a = Robolectric.buildActivity(ConfigListActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Rows arrive asynchronously, so the test polls for up to 6 seconds until both are laid
        // out.
        waitFor(6_000) { list.childCount == 2 }
        assertEquals("Robot authorization", text(list.getChildAt(0), R.id.tv_config_title))
        assertEquals("Robot test data", text(list.getChildAt(1), R.id.tv_config_title))
        assertEquals("demo@example.com, No. 2", text(list.getChildAt(1), R.id.tv_config_detail))

        list.getChildAt(0).performClick()
        // The intent the tap started must carry type 1 and the config with id 1. It is then reused
        // to build RobotConfigActivity.
        val next = shadowOf(a).nextStartedActivity
        assertEquals(1, next.getIntExtra("type", 0))
        assertEquals(1, (next.getSerializableExtra("robotConfigAuthData") as RobotConfigAuthData).id)
        val config = Robolectric.buildActivity(RobotConfigActivity::class.java, next).setup().get()
        config.findViewById<View>(R.id.btn_config_save).performClick()
        // Saving finishes the screen once the request completes, and the saved id 1 is then looked
        // up in ApiServer's "chosen" data under the account.
        waitFor(6_000) { config.isFinishing }
        assertEquals(1, ApiServer.data().getJSONObject("chosen").getIntValue("demo@example.com"))
    }

    /** ResponseInterceptor: code 601 signs the user out to the screen the app names (App). */
    @Test
    fun anExpiredSignInOpensTheLogoutScreen() {
        SharedPre.getInstance().putString("account", "demo@example.com")
        // Instead of signing in, the test stores an account with the token "expired", so the first
        // request goes out with it.
        SharedPre.getInstance().putString("token", "expired")
        val a = Robolectric.buildActivity(ConfigListActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // The sign-out intent is started on the application, not on the activity, which is why its
        // shadow is polled.
        waitFor(6_000) { app.peekNextStartedActivity() != null }
        val next = app.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        // Both flags must be set, so the login screen starts a new task and the old back stack is
        // dropped.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(SharedPre.getInstance().getBoolean("TOKEN_EXPIRE"))
        waitFor(6_000) { ShadowToast.getTextOfLatestToast() == "Sign-in expired, please sign in again" }
        // The failed load leaves the adapter with no rows.
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
