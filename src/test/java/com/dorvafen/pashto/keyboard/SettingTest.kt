/*
 * Robolectric tests of the Setting menu: its seven rows, where each row leads, the back dialog and
 * the test-typing screen. Rows are tapped with real down and up touch events sent to the list, so
 * a pass shows that the list's touch handling turns them into clicks. JUnit makes a new instance
 * per test, so each test builds a fresh activity. press comes from MainActivityTest's file.
 */
package com.dorvafen.pashto.keyboard

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.EditText
import com.dorvafen.pashto.keyboard.Setting.PreferenceAc_mystic
import com.dorvafen.pashto.keyboard.Setting.Setting
import com.dorvafen.pashto.keyboard.Setting.TestKeyboard
import com.dorvafen.pashto.keyboard.Setting.Theme_Ac
import com.dorvafen.pashto.keyboard.adapter.Adapter_Setting
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    private val activity = Robolectric.buildActivity(Setting::class.java).setup().get()
    private val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
    private val store = "https://play.google.com/store/apps/details?id=com.dorvafen.pashto.keyboard"

    /** Taps the middle of a row, as a finger would, and returns what that opened. */
    private fun tap(position: Int): Intent {
        list.scrollToPosition(position)
        // Idling lets the scroll lay out and bind the row. Without it,
        // findViewHolderForAdapterPosition can give null and the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        val row = list.findViewHolderForAdapterPosition(position)!!.itemView
        val x = (row.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        // Down and up at the same point, 50 ms apart, stay well inside the long-press timeout, so
        // they count as a single tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // A tap that starts nothing makes this null, which fails here since tap returns a non-null
        // Intent.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun menuShowsSevenRowsInOrder() {
        val adapter = list.adapter as Adapter_Setting
        // Holders are made and bound directly, without layout, so rows that would be off screen
        // are checked too.
        val holders = (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).also { h -> adapter.bindViewHolder(h, it) } }
        assertEquals(listOf("Test Keyboard", "Preferences", "Theme", "Change Keyboard", "Share App", "Rate Us", "Privacy Policy"),
            holders.map { it.title.text })
        assertEquals("Prediction, Sound, KeyPreview", holders[1].subtitle.text)
        assertEquals(R.drawable.ic_locked, shadowOf(holders[6].icon.drawable).createdFromResId)
    }

    @Test
    fun rowsOpenTheirTargets() {
        assertEquals(TestKeyboard::class.java.name, tap(0).component!!.className)
        assertEquals(PreferenceAc_mystic::class.java.name, tap(1).component!!.className)
        assertEquals(Theme_Ac::class.java.name, tap(2).component!!.className)
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, tap(3).action)
        // The share row starts a chooser, and the send intent it wraps is in EXTRA_INTENT.
        val share = tap(4).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Pashto Keyboard\n" + store, share.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals(Uri.parse(store), tap(5).data)
        assertEquals(Uri.parse("https://www.appmaker.example/privacy-policy.html"), tap(6).data)
    }

    @Test
    fun backAsksBeforeExit() {
        activity.onBackPressed()
        // Neutral opens the store listing and keeps the activity; positive then finishes it.
        press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(Uri.parse(store), shadowOf(activity).nextStartedActivity.data)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun testScreenHasFieldToTypeIn() {
        val test = Robolectric.buildActivity(TestKeyboard::class.java).setup().get()
        // The screen's first view must be a group whose first child is an EditText that can take
        // focus.
        val field = (test.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup).getChildAt(0)
        assertTrue(field is EditText && field.requestFocus())
        // The interstitial is checked by its unit id alone, not by whether an ad loads.
        assertEquals(test.getString(R.string.interstitial), test.mInterstitialAd.adUnitId)
    }
}
