/*
 * Wraps view listeners so callers hear only the events they need. Text past a length limit is
 * trimmed with a toast, quick repeat clicks are dropped, visibility changes are found on layout
 * passes, and seek and check changes are reported only when the user makes them. Click debouncing
 * keeps its state in two file-level fields shared by all views.
 */
package com.prinero.auvilink.mirelia.common

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.SeekBar
import com.prinero.auvilink.mirelia.R
import app.codec.LanguageChecks

fun EditText.invokeOnEditTextInput(context: Context, maxSize: Int) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // A maxSize of 0 uses the language default; for example, with a Chinese locale and 10
            // characters typed, size is 8, the toast shows and characters 8 to 10 are deleted.
            var size = maxSize
            if (size == 0) {
                // 限制 SN 的长度 中文版限制为 8，英文和其他版本限制为 16
                size = if (LanguageChecks.isChinese()) {
                    8
                } else {
                    16
                }
            }
            // The toast already shows at exactly size characters, before any trimming is needed.
            if (s.length >= size) {
                context.showToast(R.string.text_sn_length)
            }
            if (s.length > size) {
                (s as Editable).delete(size, s.length)
            }
        }

        override fun afterTextChanged(s: Editable?) {
        }
    })
}

/**
 * Only the last clicked view is tracked, so clicks that alternate between two views are never
 * dropped.
 */
private var lastClickTime: Long = 0L
private var lastClickViewId: Int = 0

fun View.setDebouncedClick(interval: Long = 400L, onClick: (View) -> Unit) {
    setOnClickListener(View.OnClickListener { v ->
        val thisClickTime = System.currentTimeMillis()
        // Ignore repeated clicks on the same view within the interval
        if (lastClickViewId == getId()) {
            // With the default 400 ms, clicks at 1000 and 1300 drop the second, and a third at
            // 1500 is timed from 1000 and passes.
            if (lastClickTime != 0L && thisClickTime - lastClickTime < interval) {
                return@OnClickListener
            }
        }
        lastClickTime = thisClickTime
        lastClickViewId = getId()
        onClick(v)
    })
}

fun View.setOnVisibilityChangeListener(onVisibilityChange: (Int) -> Unit) {
    // -1 matches no visibility constant, so the first layout pass always reports the current
    // value.
    var preVisibility = -1
    viewTreeObserver.addOnGlobalLayoutListener {
        if (preVisibility != visibility) {
            preVisibility = visibility
            onVisibilityChange(preVisibility)
        }
    }
}

fun setDebouncedClicks(vararg views: View, interval: Long = 400L, onClick: (View) -> Unit) {
    views.forEach {
        it.setDebouncedClick(interval) { view -> onClick(view) }
    }
}

fun SeekBar.setOnSeekChangeListener(onChange: (Int) -> Unit, onFinish: (Int) -> Unit) {
    setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Changes made from code are ignored, and onFinish gets the final value when the drag
            // ends.
            if (fromUser) {
                onChange(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
            if (seekBar != null) {
                onFinish(seekBar.progress)
            }
        }
    })
}

fun CompoundButton.setOnCheckedListener(onCheck: (Boolean) -> Unit) {
    setOnCheckedChangeListener { buttonView, isChecked ->
        if (buttonView.isPressed) {
            onCheck(isChecked)
        }
    }
}
