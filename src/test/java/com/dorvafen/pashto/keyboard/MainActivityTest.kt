/*
 * Robolectric tests of MainActivity, the setup screen: its buttons and banner, the microphone
 * request, the enable warning dialog, the keyboard picker, the highlights that follow the
 * keyboard's enabled and default state, and the back dialog. Each test calls start, which builds
 * the activity and discards the permission request, and @After destroys that controller, so a test
 * that skips start fails there. Before each test another keyboard is made the default and the
 * static picker flag is cleared, so that nothing carries over from an earlier test. press is
 * top-level and internal, so SettingTest uses it too.
 */
package com.dorvafen.pashto.keyboard

import android.Manifest
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.provider.Settings
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.inputmethod.InputMethodInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import com.dorvafen.pashto.keyboard.Setting.Setting
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInputMethodManager
import org.robolectric.shadows.ShadowToast

/** Records the picker request, which Robolectric's own shadow does not. */
@Implements(InputMethodManager::class)
class PickerShadow : ShadowInputMethodManager() {
    @Implementation
    fun showInputMethodPicker() { shown = true }

    companion object { var shown = false }
}

/** The dialog that a click or back press opened, with the button `which` pressed. */
internal fun press(which: Int) {
    val dialog = ShadowDialog.getLatestDialog() as AlertDialog
    dialog.getButton(which).performClick()
    // The dialog's button handling is posted to the main looper, so idling is what lets its toast,
    // started activity or finish happen before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle()
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PickerShadow::class])
class MainActivityTest {
    private lateinit var controller: ActivityController<MainActivity>
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Changing this secure setting is how the tests make a keyboard the default; the id has the
     * form package/.class.
     */
    private fun setDefaultInputMethod(id: String) =
        Settings.Secure.putString(app.contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD, id)

    private fun start(): MainActivity {
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The RECORD_AUDIO request is recorded as a started activity: take it off the stack
        shadowOf(controller.get()).nextStartedActivity
        return controller.get()
    }

    /** Lets the setup screen's timer tick and runs what it posted. */
    private fun poll() {
        // Waits 700 ms of real time for one tick, then idle runs what the tick posted to the main
        // looper.
        Thread.sleep(700)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun highlighted(activity: MainActivity, id: Int) =
        shadowOf(activity.findViewById<View>(id).background).createdFromResId == R.drawable.seletected_btn

    @Before
    fun otherKeyboardIsDefault() {
        setDefaultInputMethod("com.android.inputmethod.latin/.LatinIME")
        PickerShadow.shown = false
    }

    @After
    fun destroy() {
        controller.destroy()
    }

    @Test
    fun startShowsButtonsBannerAndAsksForMicrophone() {
        val activity = start()
        assertEquals("Enable Pashto Keyboard", activity.findViewById<TextView>(R.id.select_keyboard).text)
        assertEquals("Choose Pashto Keyboard", activity.findViewById<TextView>(R.id.select_inputmethod).text)
        assertTrue(activity.findViewById<View>(R.id.admain).isAttachedToWindow)
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun enableButtonWarnsThenOpensInputSettingsOrThanks() {
        val activity = start()
        activity.findViewById<View>(R.id.select_keyboard).performClick()
        assertEquals("Attention!", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.alertTitle).text)
        // Positive opens the system input method settings. On the second click the neutral button
        // only shows a toast, and nothing further is started.
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        activity.findViewById<View>(R.id.select_keyboard).performClick()
        press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals("Thank you", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun chooseButtonShowsPicker() {
        start().findViewById<View>(R.id.select_inputmethod).performClick()
        assertTrue(PickerShadow.shown)
    }

    @Test
    fun enabledKeyboardHighlightsEnableButtonOnResume() {
        val activity = start()
        assertFalse(highlighted(activity, R.id.select_keyboard))
        val imm = app.getSystemService(InputMethodManager::class.java)
        // Lists this app's PashtoKeyboard as enabled. The highlight is expected only after pause
        // and resume, which is when the activity checks again.
        shadowOf(imm).setEnabledInputMethodInfoList(listOf(InputMethodInfo(app.packageName, PashtoKeyboard::class.java.name, "Pashto", null)))
        controller.pause().resume()
        assertTrue(highlighted(activity, R.id.select_keyboard))
    }

    @Test
    fun defaultKeyboardOpensSettingOnceAndFinishes() {
        val activity = start()
        poll()
        // While another keyboard is the default, a tick starts nothing. nextStartedActivity also
        // removes each intent it returns, so a later null check sees only new starts.
        assertNull(shadowOf(activity).nextStartedActivity)
        setDefaultInputMethod(app.packageName + "/.PashtoKeyboard")
        poll()
        assertTrue(highlighted(activity, R.id.select_inputmethod))
        assertEquals(Setting::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
        // A further tick after the switch starts no second Setting screen.
        poll()
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun backAsksBeforeExitAndOffersRating() {
        val activity = start()
        activity.onBackPressed()
        assertTrue(ShadowDialog.getLatestDialog().findViewById<View>(R.id.adview_main_back) != null)
        // Negative closes the dialog and keeps the activity, and neutral opens the Play Store
        // listing for this package, still without finishing. Only positive finishes.
        press(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        press(DialogInterface.BUTTON_NEUTRAL)
        assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=" + app.packageName),
            shadowOf(activity).nextStartedActivity.data)
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        press(DialogInterface.BUTTON_POSITIVE)
        assertTrue(activity.isFinishing)
    }
}
