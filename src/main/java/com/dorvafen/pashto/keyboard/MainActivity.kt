/*
 * Guides the user through turning on this app's keyboard: one button opens the system input-method
 * settings after a notice dialog, another opens the system keyboard picker, and banner ads load on
 * the screen and in the exit dialog. onCreate wires the buttons, asks for the record-audio
 * permission and starts a Timer that checks every 500 ms whether the system default input method
 * belongs to this package. When it does, the activity opens the Setting screen, finishes and
 * cancels the timer; onDestroy also cancels it, so polling stops with the activity. onResume marks
 * the enable button once the keyboard appears in the enabled list.
 */
package com.dorvafen.pashto.keyboard

import android.Manifest
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.Toast

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.dorvafen.pashto.keyboard.Setting.Setting

import java.util.Timer
import java.util.TimerTask

class MainActivity : AppCompatActivity() {
    /**
     * Built in onCreate and reused by exit() for the back-dialog banner, so exit() depends on
     * onCreate having run first.
     */
    internal lateinit var adRequest: AdRequest
    internal lateinit var select_inputmethod: Button
    internal lateinit var select_keyboard: Button
    internal lateinit var mainlayout: RelativeLayout
    internal lateinit var timertask: TimerTask
    /**
     * Assigned only in pollDefaultInputMethod, which onCreate calls, so onDestroy and
     * checkMyInputMethodIsDefault can cancel it without an initialization check.
     */
    internal lateinit var timer:Timer
    internal var setting: Button?=null
    internal lateinit var admain:AdView



    companion object {
        var handler = Handler()
        /**
         * Sent with each permission request; the result comes back tagged with this value.
         */
        private var REQUEST_RECORD_AUDIO_PERMISSION_CODE = 1
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        requestPermission()
        select_inputmethod=findViewById(R.id.select_inputmethod)
        mainlayout=findViewById(R.id.mainlayout)
        select_keyboard=findViewById(R.id.select_keyboard)
       //Here starts for banner ad
        admain=findViewById(R.id.admain)
        admain.loadAd(AdRequest.Builder().build())
        // Only the dialog's OK button moves on to the input-method settings; Cancel just shows a
        // toast.
        select_keyboard.setOnClickListener(View.OnClickListener {
                        val alertDialog = AlertDialog.Builder(this@MainActivity)
                        alertDialog.setTitle("Attention!")
                        alertDialog.setMessage(
                            "Our application do not collect any personal data such as Credit Card Information and Passwords. Thanks for installing our keyboard."
                        )
                        alertDialog.setPositiveButton(
                            "OK"
                        ) { dialog, which ->
                            val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                        alertDialog.setNeutralButton("Cancel") { dialog, which ->
                            Toast.makeText(applicationContext, "Thank you", Toast.LENGTH_SHORT).show()
                        }
                        alertDialog.create().show()
                    })
                    adRequest = AdRequest.Builder().build()
                select_inputmethod.setOnClickListener(View.OnClickListener {
                    val imeManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imeManager.showInputMethodPicker()
                })
        pollDefaultInputMethod()
    }
    override fun onDestroy() {
        timer.cancel()
        super.onDestroy()
    }
    // Polls until this keyboard becomes the default input method
    fun pollDefaultInputMethod() {
        timertask = object : TimerTask() {
            override fun run() {
                runOnUiThread {
                    checkMyInputMethodIsDefault()
                }
            }
        }
        timer = Timer()
        // The first check runs after 100 ms, then every 500 ms on the timer's own background
        // thread; runOnUiThread moves each check onto the main thread because it changes a view
        // and starts an activity.
        timer.schedule(timertask, 100, 500)
    }
    override fun onResume() {
        super.onResume()
        check()
    }
    /*This method called onResume of Activity*/
    fun check() {
        val imeManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val enabledKeyboardList =
            imeManager.enabledInputMethodList.toString()
        // Matches against the text form of the whole enabled list, so any entry whose text
        // includes the package name counts.
        if (enabledKeyboardList.contains(packageName)) {

           select_keyboard.setBackground(getResources().getDrawable(R.drawable.seletected_btn))
       }
   }

  fun checkMyInputMethodIsDefault() {
        val defaultKeyboard =
            Settings.Secure.getString(
                contentResolver,
                Settings.Secure.DEFAULT_INPUT_METHOD
            )
        // DEFAULT_INPUT_METHOD holds the id of the current keyboard, which includes its package
        // name, so this detects that the keyboard has become the default.
        if (defaultKeyboard.contains(packageName)) {
            select_inputmethod.background = resources.getDrawable(R.drawable.seletected_btn)
            startActivity(Intent(this@MainActivity, Setting::class.java))
            finish()
            // Stops further ticks so the Setting screen is not started again; the later cancel in
            // onDestroy then has no effect.
            timer.cancel()
        }
   }


    private fun requestPermission() {
        // Both branches send the same request; the rationale branch only shows a toast first.
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this@MainActivity, Manifest.permission.RECORD_AUDIO)) {

            Toast.makeText(this@MainActivity, "Requires RECORD_AUDIO permission", Toast.LENGTH_SHORT).show()
            ActivityCompat.requestPermissions(this@MainActivity, arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_RECORD_AUDIO_PERMISSION_CODE)
        } else {
            ActivityCompat.requestPermissions(this@MainActivity, arrayOf(Manifest.permission.RECORD_AUDIO),
                REQUEST_RECORD_AUDIO_PERMISSION_CODE)
        }
    }
    override fun onBackPressed() {
       // Back never closes the screen directly; only the Yes button in the exit dialog calls
       // finish.
       exit()
    }
     internal fun exit() {
         val myAlertDialog = AlertDialog.Builder(this)
         myAlertDialog.setTitle("Are you Sure you want to Exit?")
         val dialogLayout = layoutInflater.inflate(R.layout.backad, null)
         val adback=dialogLayout.findViewById<AdView>(R.id.adview_main_back)
         adback.loadAd(adRequest)
         myAlertDialog.setView(dialogLayout)
         myAlertDialog.setPositiveButton(
        "Yes"
        ) { dialog, which -> finish() }
        myAlertDialog.setNegativeButton(
         "No"
        ) { dialog, which -> }
        // The store listing URL is built from this app's packageName.
        myAlertDialog.setNeutralButton("Rate Us") { dialog, which ->
         val intent = Intent(Intent.ACTION_VIEW,
           Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
         startActivity(intent) }
         myAlertDialog.create()
         myAlertDialog.show()
    }
}
