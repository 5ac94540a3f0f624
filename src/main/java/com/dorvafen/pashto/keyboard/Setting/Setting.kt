/*
 * Shows a list-style settings screen with banner and interstitial ads, where each row opens a
 * keyboard-related screen or an outside action. onCreate loads the ads, wires the RecyclerView to
 * settingList, fills the list through prepareSettingData and installs one click handler that
 * switches on row position. Rows 0 to 3 share one interstitial: a tap either shows it and defers
 * navigation until it closes, or navigates at once when no ad is ready. Pressing back opens a
 * confirmation dialog with its own banner instead of leaving directly.
 */
package com.dorvafen.pashto.keyboard.Setting

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.v4.app.ShareCompat
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.dorvafen.pashto.keyboard.R
import com.dorvafen.pashto.keyboard.adapter.Adapter_Setting
import com.dorvafen.pashto.keyboard.adapter.RecyclerTouchListener
import com.dorvafen.pashto.keyboard.adapter.Setting_Moduler

class Setting : AppCompatActivity() {
    /**
     * Backing list shared with mAdapter; it starts empty and is filled once by prepareSettingData,
     * so its order fixes what each clicked position means.
     */
    private val settingList = ArrayList<Setting_Moduler>()
    private var mAdapter: Adapter_Setting? = null
    private var recyclerView: RecyclerView? = null
    internal var adView: AdView? = null
    internal var mmadview: AdView? = null

    /**
     * Shared by rows 0 to 3; its adListener is replaced on every such tap, so only the most recent
     * tap decides what opens when the ad closes.
     */
    internal lateinit var mInterstitialAd: InterstitialAd
    internal lateinit var adRequest: AdRequest
    internal lateinit var addView:AdView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        mInterstitialAd = InterstitialAd(this)

        mInterstitialAd.adUnitId = getString(R.string.interstitial)

        mInterstitialAd.loadAd(AdRequest.Builder().build())

        // Kept in a field so the exit dialog's banner can reuse it; exit depends on onCreate
        // having set it.
        adRequest = AdRequest.Builder().build()
        addView=findViewById<AdView>(R.id.addView)
        addView.loadAd(AdRequest.Builder().build())
        // The listener makes the banner visible only once an ad has actually loaded.
        addView.setAdListener(object :AdListener(){
            override fun onAdLoaded() {
                super.onAdLoaded()
                addView.visibility=View.VISIBLE
            }
        })
        recyclerView = findViewById<RecyclerView>(R.id.recyclerview)
        // The adapter is created over the still-empty list; prepareSettingData adds the rows and
        // notifies it afterwards.
        mAdapter = Adapter_Setting(settingList)
        // A span count of 1 lays the rows out as a single column.
        val mLayoutManager = GridLayoutManager(applicationContext, 1)
        recyclerView!!.layoutManager = mLayoutManager
        recyclerView!!.itemAnimator = DefaultItemAnimator()
        recyclerView!!.adapter = mAdapter
        // Must run after mAdapter is assigned, because prepareSettingData dereferences it with !!.
        prepareSettingData()



        recyclerView!!.addOnItemTouchListener(RecyclerTouchListener(
                applicationContext, recyclerView!!, object : RecyclerTouchListener.ClickListener {
            override fun onClick(view: View, position: Int) {

                // For the first entries the interstitial is shown when loaded; the target opens once it is closed
                when (position) {
                    // Positions follow the add order in prepareSettingData: 0 Test Keyboard, 1
                    // Preferences, 2 Theme, 3 Change Keyboard, 4 Share, 5 Rate, 6 Privacy Policy.
                    // Reordering the rows there changes what each click opens.
                    0 -> {

                        // When an ad is ready, navigation waits for onAdClosed below; otherwise
                        // the target opens immediately and the ad is not shown for this tap.
                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        } else {
                            startActivity(Intent(this@Setting, TestKeyboard::class.java))

                        }
                        // Set after show() on purpose, so the close event that comes later opens
                        // the activity for this row; a later tap on another row overwrites this
                        // listener.
                        mInterstitialAd.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                // A shown interstitial cannot be shown again, so a fresh one is
                                // requested before navigating so the next tap can use it.
                                mInterstitialAd.loadAd(AdRequest.Builder().build())
                                startActivity(Intent(this@Setting, TestKeyboard::class.java))

                            }
                        }
                    }


                    1 -> {


                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        } else {
                            val intent = Intent(this@Setting, PreferenceAc_mystic::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }
                        mInterstitialAd.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                mInterstitialAd.loadAd(AdRequest.Builder().build())
                                val intent = Intent(this@Setting, PreferenceAc_mystic::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)

                            }
                        }
                    }

                    2 -> {

                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        } else {
                            startActivity(Intent(this@Setting, Theme_Ac::class.java))

                        }

                        mInterstitialAd.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                mInterstitialAd.loadAd(AdRequest.Builder().build())
                                startActivity(Intent(this@Setting, Theme_Ac::class.java))

                            }
                        }


                    }
                    3 -> {

                        if (mInterstitialAd.isLoaded) {
                            mInterstitialAd.show()
                        } else {
                            // Opens the system input method settings, where the user can enable or
                            // switch keyboards.
                            val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            startActivity(intent)
                        }

                        mInterstitialAd.adListener = object : AdListener() {
                            override fun onAdClosed() {
                                super.onAdClosed()
                                mInterstitialAd.loadAd(AdRequest.Builder().build())
                                val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                startActivity(intent)

                            }
                        }





                    }
                    4 -> {


                        // The shared text holds the app name and a store listing address built
                        // from this package's name; a chooser lets the user pick the target app.
                        val sharingIntent = ShareCompat.IntentBuilder.from(this@Setting)
                                .setType("text/plain")
                                .setText("Pashto Keyboard\nhttps://play.google.com/store/apps/details?id=" + packageName)
                        startActivity(Intent.createChooser(sharingIntent.intent, "Share App!"))
                    }
                    // Opens the same store listing for rating, in whichever app handles the view
                    // intent.
                    5 -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)))
                    6 -> {

                        val intent = Intent(Intent.ACTION_VIEW)
                        intent.data = Uri.parse("https://www.appmaker.example/privacy-policy.html")
                        startActivity(intent)

                    }
                    else -> {
                    }
                }

            }

            override fun onLongClick(view: View?, position: Int) {
            }
        }))
    }

    /**
     * Each row takes a subtitle, a title and an icon; adding, removing or reordering rows here
     * shifts the positions handled in onClick.
     */
    private fun prepareSettingData() {
        var setting = Setting_Moduler("Preview, Write your message", "Test Keyboard", R.drawable.ic_gears)
        settingList.add(setting)
        setting = Setting_Moduler("Prediction, Sound, KeyPreview", "Preferences", R.drawable.ic_preference)
        settingList.add(setting)

        setting = Setting_Moduler("Customize / Change Keyboard Theme", "Theme", R.drawable.ic_rgb)
        settingList.add(setting)

        setting = Setting_Moduler("You can change your keyboard from here", "Change Keyboard", R.drawable.ic_enable)
        settingList.add(setting)

        setting = Setting_Moduler("Share App with Friends", "Share App", R.drawable.ic_share)
        settingList.add(setting)

        setting = Setting_Moduler("Rate our Effort", "Rate Us", R.drawable.ic_star)
        settingList.add(setting)


        setting = Setting_Moduler("Read Privacy Policy of Pashto Keyboard", "Privacy Policy", R.drawable.ic_locked)
        settingList.add(setting)


        // Needed because the adapter was attached while the list was still empty.
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Back never closes the screen directly; it only opens the confirmation dialog.
     */
    override fun onBackPressed() {
        exit()
    }

    /**
     * The dialog finishes the activity only through Yes; No just dismisses, and Rate Us opens the
     * store page but leaves the screen open.
     */
    internal fun exit() {

        val alertDialogBuilder = AlertDialog.Builder(this)

        alertDialogBuilder.setTitle("Are you Sure you want to Exit?")
        // The dialog body is a layout holding a banner ad, loaded with the request built in
        // onCreate.
        val dialoglayout = layoutInflater.inflate(R.layout.backad, null)
        val backAd = dialoglayout.findViewById<AdView>(R.id.adview_main_back)
        backAd.loadAd(adRequest)
        alertDialogBuilder.setView(dialoglayout)
        alertDialogBuilder.setPositiveButton("Yes") { dialog, which -> finish() }.setNegativeButton("No") { dialog, which -> }.setNeutralButton("Rate Us") { dialog, which ->
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName))
            startActivity(intent)
        }
        alertDialogBuilder.create()
        alertDialogBuilder.show()
    }


}
