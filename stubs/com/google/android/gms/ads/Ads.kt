/*
 * Stand-in for the ad service (com.google.android.gms.ads), which is not available here.
 * It holds only the members the app calls and never delivers an ad: loadAd does nothing,
 * so InterstitialAd.isLoaded stays false and no AdListener callback is ever made.
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdClosed() {}
}

/** A banner's place in a layout; with no ad it stays empty. */
class AdView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    fun loadAd(request: AdRequest) {}
    fun setAdListener(listener: AdListener) {}
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded = false
    fun loadAd(request: AdRequest) {}
    /**
     * show does nothing here, while the real InterstitialAd shows a loaded ad full screen.
     */
    fun show() {}
}
