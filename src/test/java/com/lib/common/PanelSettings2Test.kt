package com.lib.common

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.calverex.smart.android.user.api.ILoginCallback
import com.calverex.smart.android.user.bean.User
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.lib.common.RobotPanelTest.Companion.idle
import com.lib.common.sdk.HiRobotActivity
import com.lib.common.ui.activity.setting.ShareListActivity
import com.lib.common.ui.activity.setting.ShareToActivity
import com.yanzhenjie.recyclerview.SwipeMenuView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.Cloud

/** Timers, clean records and sharing (#11), each screen started by an Intent once the panel is open. */
@RunWith(RobolectricTestRunner::class)
class PanelSettings2Test {
    private lateinit var host: Activity

    @Before
    fun openPanel() {
        ThingHomeSdk.getUserInstance().login("demo@example.com", "demo1234", object : ILoginCallback {
            override fun onSuccess(user: User) {}
            override fun onError(code: String, error: String) = throw AssertionError(error)
        })
        idle()
        host = Robolectric.buildActivity(Activity::class.java).setup().get()
        HiRobotActivity.startActivity("sweeper01", host)
        Robolectric.buildActivity(HiRobotActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        idle()
    }

    /** The activity the given one started last, created and shown. */
    private fun <T : Activity> next(from: Activity, cls: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get().also { idle() }
    }

    private fun text(v: View) = (v as TextView).text.toString()

    private fun rows(rv: RecyclerView): List<View> {
        rv.measure(0, 0); rv.layout(0, 0, 1080, 1920)
        return (0 until rv.childCount).map { rv.getChildAt(it) }
    }

    /** The views of that class in v's tree, v first. */
    private fun <T : View> find(v: View, cls: Class<T>): List<T> = (if (cls.isInstance(v)) listOf(cls.cast(v)) else listOf()) +
        (if (v is ViewGroup) (0 until v.childCount).flatMap { find(v.getChildAt(it), cls) } else listOf())

    /** Clicks the delete item of a row's swipe menu. */
    private fun swipeDelete(row: View) = find(row, SwipeMenuView::class.java).first { it.childCount > 0 }.getChildAt(0).performClick()

    @Test
    fun shareAddedRefusedAndRemoved() {
        val list = Robolectric.buildActivity(ShareListActivity::class.java).setup()
        idle()
        val a = list.get()
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_share_empty).visibility)
        a.findViewById<Button>(R.id.btn_add_share).performClick()
        val to = next(a, ShareToActivity::class.java)
        val share = to.findViewById<Button>(R.id.btn_share)
        share.performClick()
        assertEquals("Choose a country or region", ShadowToast.getTextOfLatestToast())

        to.findViewById<View>(R.id.et_country).performClick()
        val req = shadowOf(to).nextStartedActivityForResult
        val countries = Robolectric.buildActivity(com.lib.common.ui.activity.CountryListActivity::class.java, req.intent).setup().get()
        val lv = countries.findViewById<ListView>(R.id.lv_country)
        lv.performItemClick(null, 2, 2)
        shadowOf(to).receiveResult(req.intent, shadowOf(countries).resultCode, shadowOf(countries).resultIntent)
        assertEquals("Germany +49", text(to.findViewById(R.id.et_country)))

        share.performClick()
        assertEquals("Enter an email address", ShadowToast.getTextOfLatestToast())
        val account = to.findViewById<EditText>(R.id.et_account)
        account.setText("nobody@example.com")
        share.performClick()
        idle()
        assertEquals("No user has this account", ShadowToast.getTextOfLatestToast())
        account.setText("friend@example.com")
        share.performClick()
        idle()
        assertTrue(to.isFinishing)
        assertEquals(listOf("friend@example.com"), Cloud.shares["sweeper01"])

        list.pause().resume()
        idle()
        val row = rows(a.findViewById(R.id.recyclerView)).single()
        assertEquals("Friend", text(find(row, TextView::class.java)[0]))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tv_share_empty).visibility)
        swipeDelete(row)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_confirm_ok).performClick()
        idle()
        assertEquals(emptyList<String>(), Cloud.shares["sweeper01"])
        assertEquals(0, rows(a.findViewById(R.id.recyclerView)).size)
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tv_share_empty).visibility)
    }
}
