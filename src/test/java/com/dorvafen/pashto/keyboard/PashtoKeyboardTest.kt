/*
 * Robolectric tests that drive PashtoKeyboard by hand, with an EditText as the field it types
 * into. start repeats the system's steps in order: build the view, bind the field's connection,
 * then start the view, which reads the preferences. Two tests first change those preferences
 * through the real settings screens, so they check the hand-off through shared preferences and not
 * only each screen. SoundShadow counts key sounds in a static counter that is reset before each
 * test.
 */
package com.dorvafen.pashto.keyboard

import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.preference.CheckBoxPreference
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethod
import android.widget.EditText
import android.widget.TextView
import com.dorvafen.pashto.keyboard.Setting.PreferenceAc_mystic
import com.dorvafen.pashto.keyboard.Setting.Theme_Ac
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioManager

/** Counts the key-press sounds, which Robolectric's own shadow neither plays nor records. */
@Implements(AudioManager::class)
class SoundShadow : ShadowAudioManager() {
    @Implementation
    fun playSoundEffect(effectType: Int) { clicks++ }

    companion object { var clicks = 0 }
}

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [SoundShadow::class])
class PashtoKeyboardTest {
    private val field = EditText(RuntimeEnvironment.getApplication())
    /**
     * create runs only onCreate; the keyboard's views exist only after start calls
     * onCreateInputView.
     */
    private val keyboard = Robolectric.buildService(PashtoKeyboard::class.java).create().get()

    /** Binds the field to the keyboard and starts its view, as the system does when the field takes focus. */
    private fun start() {
        keyboard.onCreateInputView()
        val info = EditorInfo()
        (keyboard.onCreateInputMethodInterface() as InputMethod).startInput(field.onCreateInputConnection(info), info)
        keyboard.onStartInputView(info, false)
    }

    /** Presses the keys with these labels. */
    private fun type(vararg labels: String) = labels.forEach { label ->
        keyboard.onKey(keyboard.keyboardView.keyboard.keys.first { it.label == label }.codes[0], null)
    }

    private fun offered() = (0 until keyboard.candidates.childCount).map { (keyboard.candidates.getChildAt(it) as TextView).text }

    @Before
    fun silence() {
        SoundShadow.clicks = 0
    }

    @Test
    fun typesLettersSpaceAndDelete() {
        start()
        // DEL removes the last letter typed, leaving "سلام ز".
        type("س", "ل", "ا", "م", "SPACE", "ز", "ه", "DEL")
        assertEquals("سلام ز", field.text.toString())
    }

    @Test
    fun soundPreviewAndPredictionAreOnByDefault() {
        start()
        type("م", "و")
        assertEquals(2, SoundShadow.clicks)
        assertTrue(keyboard.keyboardView.isPreviewEnabled)
        // Both dictionary words that begin with the typed "مو", in array order.
        assertEquals(listOf("موږ", "مور"), offered())
        keyboard.candidates.getChildAt(1).performClick()
        // Tapping the second word commits only its last letter and a space, and the strip then
        // empties.
        assertEquals("مور ", field.text.toString())
        assertEquals(listOf<CharSequence>(), offered())
    }

    @Test
    fun preferencesScreenTurnsEachOff() {
        val screen = Robolectric.buildActivity(PreferenceAc_mystic::class.java).setup().get()
        // Rows are clicked by index, so this depends on the screen listing Prediction, Sound and
        // KeyPreview in that order. Each click turns its box from true to false.
        for ((row, key) in listOf("Prediction", "Sound", "KeyPreview").withIndex()) {
            assertTrue((screen.findPreference(key) as CheckBoxPreference).isChecked)
            screen.listView.performItemClick(null, row, 0)
        }
        start()
        type("م", "و")
        assertEquals(0, SoundShadow.clicks)
        assertFalse(keyboard.keyboardView.isPreviewEnabled)
        assertEquals(listOf<CharSequence>(), offered())
    }

    @Test
    fun chosenThemeColoursKeyboard() {
        val screen = Robolectric.buildActivity(Theme_Ac::class.java).setup().get()
        screen.list.performItemClick(null, 2, 0)
        assertEquals(2, screen.list.checkedItemPosition)
        start()
        // The keyboard's background is the theme_colors entry at the tapped row, index 2.
        assertEquals(screen.resources.getIntArray(R.array.theme_colors)[2], (keyboard.inputView.background as ColorDrawable).color)
    }
}
