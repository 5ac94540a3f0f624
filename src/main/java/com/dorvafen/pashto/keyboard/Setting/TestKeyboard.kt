/*
 * Shows the screen for trying out the keyboard, loading a banner into its layout and requesting an
 * interstitial when it is created.
 */
package com.dorvafen.pashto.keyboard.Setting

import android.os.Bundle
import android.support.v7.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.dorvafen.pashto.keyboard.R

class TestKeyboard : AppCompatActivity() {
    internal lateinit var mInterstitialAd: InterstitialAd

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_test_keyboard)

        val addView_testing = findViewById<AdView>(R.id.addView_testing)

        val adRequest = AdRequest.Builder().build()
        // The banner is loaded as soon as the layout is set, with no listener on its result.
        addView_testing.loadAd(adRequest)

        mInterstitialAd = InterstitialAd(this)

        mInterstitialAd.adUnitId = getString(R.string.interstitial)

        mInterstitialAd.loadAd(AdRequest.Builder().build())


    }
}
