/*
 * Stacks a suggestion strip over a KeyboardView built from R.xml.pashto and writes each key into
 * the current input connection. Both views are lateinit and are made only in onCreateInputView, so
 * it must run before onStartInputView. onStartInputView reloads the sound and prediction flags
 * that onKey and suggest read. Every key press, view start and suggestion tap ends in suggest,
 * which rebuilds the strip from the text before the cursor.
 */
package com.dorvafen.pashto.keyboard

import android.graphics.Color
import android.inputmethodservice.InputMethodService
import android.inputmethodservice.Keyboard
import android.inputmethodservice.KeyboardView
import android.media.AudioManager
import android.preference.PreferenceManager
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The Pashto keyboard: its letters, space, delete and enter go into the focused field. Each time
 * its view starts it reads the Sound, KeyPreview and Prediction preferences and the chosen theme.
 */
class PashtoKeyboard : InputMethodService(), KeyboardView.OnKeyboardActionListener {
    internal lateinit var inputView: LinearLayout
    internal lateinit var candidates: LinearLayout
    internal lateinit var keyboardView: KeyboardView
    private var sound = true
    private var prediction = true

    override fun onCreateInputView(): View {
        candidates = LinearLayout(this)
        keyboardView = KeyboardView(this, null)
        // Transparent, so that the theme's colour painted on inputView shows between the keys
        keyboardView.background = null
        keyboardView.keyboard = Keyboard(this, R.xml.pashto)
        keyboardView.setOnKeyboardActionListener(this)
        inputView = LinearLayout(this)
        inputView.orientation = LinearLayout.VERTICAL
        inputView.addView(candidates)
        inputView.addView(keyboardView)
        return inputView
    }

    override fun onStartInputView(info: EditorInfo, restarting: Boolean) {
        super.onStartInputView(info, restarting)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        sound = prefs.getBoolean("Sound", true)
        prediction = prefs.getBoolean("Prediction", true)
        keyboardView.isPreviewEnabled = prefs.getBoolean("KeyPreview", true)
        // The saved Theme number indexes theme_colors: the default 0 gives the first colour, and a
        // number past the end of the array throws.
        inputView.setBackgroundColor(resources.getIntArray(R.array.theme_colors)[prefs.getInt("Theme", 0)])
        suggest()
    }

    override fun onKey(primaryCode: Int, keyCodes: IntArray?) {
        if (sound) (getSystemService(AUDIO_SERVICE) as AudioManager).playSoundEffect(AudioManager.FX_KEYPRESS_STANDARD)
        // Delete removes one character before the cursor. Any other code is sent as the character
        // with that number, so a space key works only with code 32.
        if (primaryCode == Keyboard.KEYCODE_DELETE) currentInputConnection?.deleteSurroundingText(1, 0)
        else sendKeyChar(primaryCode.toChar())
        suggest()
    }

    /** With Prediction on, fills the strip with the words that start with the word before the cursor. */
    private fun suggest() {
        candidates.removeAllViews()
        val before = currentInputConnection?.getTextBeforeCursor(30, 0)
        if (!prediction || before == null) return
        // The piece after the last space or newline is the word being typed: "سلام مو" gives "مو".
        // Text that ends in a space gives an empty piece, and so no suggestions.
        val typed = before.split(' ', '\n').last()
        if (typed.isEmpty()) return
        for (word in resources.getStringArray(R.array.words)) if (word.startsWith(typed)) {
            val view = TextView(this)
            view.text = word
            view.textSize = 20f
            view.setTextColor(Color.BLACK)
            view.setPadding(24, 8, 24, 8)
            view.setOnClickListener {
                // Only the rest of the word and a space go in: with "مو" typed, tapping "مور"
                // commits "ر ". The suggest that follows then sees an empty word and clears the
                // strip.
                currentInputConnection?.commitText(word.substring(typed.length) + " ", 1)
                suggest()
            }
            candidates.addView(view)
        }
    }

    override fun onPress(primaryCode: Int) {}
    override fun onRelease(primaryCode: Int) {}
    override fun onText(text: CharSequence?) {}
    override fun swipeLeft() {}
    override fun swipeRight() {}
    override fun swipeDown() {}
    override fun swipeUp() {}
}
