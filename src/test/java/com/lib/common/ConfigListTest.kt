package com.lib.common

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lib.common.RobotPanelTest.Companion.idle
import com.lib.common.http.data.RobotConfigAuthData
import com.lib.common.ui.activity.test.ConfigListActivity
import com.lib.common.ui.activity.test.RobotConfigActivity
import com.lib.common.util.SharedPre
import com.melrovel.robotvacuum.StandIns
import com.melrovel.robotvacuum.login.LoginActivity
import com.melrovel.robotvacuum.aws.DefaultBean
import com.melrovel.robotvacuum.http.HttpRequestLinstenter
import com.melrovel.robotvacuum.http.submitequipment.SubmitEquipmentRequest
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

    private fun waitFor(done: () -> Boolean) {
        repeat(300) {
            idle()
            if (done()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private fun text(row: View, id: Int) = row.findViewById<TextView>(id).text.toString()

    @Test
    fun theAccountsConfigsLoadThroughTheSignedClientAndAChoiceIsSaved() {
        var code = -1
        SubmitEquipmentRequest.getInstance().login(RuntimeEnvironment.getApplication(), "demo@example.com", "demo1234",
            HttpRequestLinstenter { code = (it as DefaultBean).code })
        waitFor { code == 0 }
        val a = Robolectric.buildActivity(ConfigListActivity::class.java).setup().get()
        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { list.childCount == 2 }
        assertEquals("Robot authorization", text(list.getChildAt(0), R.id.tv_config_title))
        assertEquals("Robot test data", text(list.getChildAt(1), R.id.tv_config_title))
        assertEquals("demo@example.com, No. 2", text(list.getChildAt(1), R.id.tv_config_detail))

        list.getChildAt(0).performClick()
        val next = shadowOf(a).nextStartedActivity
        assertEquals(1, next.getIntExtra("type", 0))
        assertEquals(1, (next.getSerializableExtra("robotConfigAuthData") as RobotConfigAuthData).id)
        val config = Robolectric.buildActivity(RobotConfigActivity::class.java, next).setup().get()
        config.findViewById<View>(R.id.btn_config_save).performClick()
        waitFor { config.isFinishing }
        assertEquals(1, ApiServer.data().getJSONObject("chosen").getIntValue("demo@example.com"))
    }

    /** ResponseInterceptor: code 601 signs the user out to the screen the app names (App). */
    @Test
    fun anExpiredSignInOpensTheLogoutScreen() {
        SharedPre.getInstance().putString("account", "demo@example.com")
        SharedPre.getInstance().putString("token", "expired")
        val a = Robolectric.buildActivity(ConfigListActivity::class.java).setup().get()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        val next = app.nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, next.flags)
        assertTrue(SharedPre.getInstance().getBoolean("TOKEN_EXPIRE"))
        waitFor { ShadowToast.getTextOfLatestToast() == "Sign-in expired, please sign in again" }
        assertEquals(0, a.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount)
    }
}
