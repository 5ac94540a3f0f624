/*
 * Builds its screen from R.xml.preferences; the keyboard sees a changed switch only when its view
 * next starts.
 */
package com.dorvafen.pashto.keyboard.Setting

import android.os.Bundle
import android.preference.PreferenceActivity

import com.dorvafen.pashto.keyboard.R

/** The keyboard's on/off settings, Prediction, Sound and KeyPreview, in the default shared preferences. */
class PreferenceAc_mystic : PreferenceActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.preferences)
    }
}
