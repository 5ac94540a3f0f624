/*
 * A GestureDetector fed from onInterceptTouchEvent turns touch sequences on rows into calls on the
 * given ClickListener. The listener only watches and never takes events away from the
 * RecyclerView.
 */
package com.dorvafen.pashto.keyboard.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

/** Turns a tap on a row into ClickListener.onClick and a long press into onLongClick. */
class RecyclerTouchListener(context: Context, recyclerView: RecyclerView, private val clickListener: ClickListener) :
    RecyclerView.OnItemTouchListener {

    interface ClickListener {
        fun onClick(view: View, position: Int)
        fun onLongClick(view: View?, position: Int)
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Returning true here makes onTouchEvent report the up event of a tap, which is when
        // onClick fires.
        override fun onSingleTapUp(e: MotionEvent) = true

        override fun onLongPress(e: MotionEvent) {
            val child = recyclerView.findChildViewUnder(e.x, e.y)
            // The row is found again from the press point, because this callback is given no view.
            if (child != null) clickListener.onLongClick(child, recyclerView.getChildAdapterPosition(child))
        }
    })

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        if (child != null && gestureDetector.onTouchEvent(e)) clickListener.onClick(child, rv.getChildAdapterPosition(child))
        // Always false, so the list still scrolls and the rows keep their own touch handling.
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {}

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}
}
