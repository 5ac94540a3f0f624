/*
 * An adapter over theme_names draws each row with the theme_colors entry at the same position, and
 * the single-choice ListView marks the saved theme. A tap writes the row position straight to
 * preferences, with no separate save step.
 */
package com.dorvafen.pashto.keyboard.Setting

import android.os.Bundle
import android.preference.PreferenceManager
import android.support.v7.app.AppCompatActivity
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView

import com.dorvafen.pashto.keyboard.R

/**
 * Lists the keyboard's themes, each row in its colour. A tap keeps the chosen row's index under
 * "Theme" in the default shared preferences, which the keyboard reads when its view starts.
 */
class Theme_Ac : AppCompatActivity() {
    internal lateinit var list: ListView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        val colors = resources.getIntArray(R.array.theme_colors)
        list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = object : ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice,
                resources.getStringArray(R.array.theme_names)) {
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                val row = super.getView(position, convertView, parent)
                // The colour is set on every bind, since reused rows arrive through convertView.
                // colors needs an entry for each name, or this throws.
                row.setBackgroundColor(colors[position])
                return row
            }
        }
        list.setItemChecked(prefs.getInt("Theme", 0), true)
        // apply updates the in-memory preferences at once and writes them to disk later, so the
        // keyboard's next view start sees the new index.
        list.setOnItemClickListener { _, _, position, _ -> prefs.edit().putInt("Theme", position).apply() }
        setContentView(list)
    }
}
