/*
 * Mutable accumulator for the fourteen values passed to h2_2's constructor. Callers set fields one
 * at a time, then call build() to get an h2_2. fontFamily and localeList have no setters, so they
 * can only be given through the constructor.
 */
package app.text

import androidx.compose.ui.graphics.g4_2
import androidx.compose.ui.graphics.s1_2
import j2.h2_2
import n2.p_2
import n2.q_2
import n2.r_2
import t2.k
import y2.v_2

/**
 * Color and background default to s1_2.b.f(), fontSize and letterSpacing to v_2.b.a(), and every
 * other field defaults to null.
 */
internal class SpanStyleBuilder(
    private var color: Long = s1_2.b.f(),
    private var fontSize: Long = v_2.b.a(),
    private var fontWeight: r_2? = null,
    private var fontStyle: p_2? = null,
    private var fontSynthesis: q_2? = null,
    private var fontFamily: n2.h_2? = null,
    private var fontFeatureSettings: String? = null,
    private var letterSpacing: Long = v_2.b.a(),
    private var baselineShift: t2.a_2? = null,
    private var textGeometricTransform: t2.q_2? = null,
    private var localeList: p2.e_2? = null,
    private var background: Long = s1_2.b.f(),
    private var textDecoration: k? = null,
    private var shadow: g4_2? = null
) {
    fun setColor(color: Long) {
        this.color = color
    }

    fun setFontSize(fontSize: Long) {
        this.fontSize = fontSize
    }

    fun setFontWeight(fontWeight: r_2?) {
        this.fontWeight = fontWeight
    }

    fun setFontStyle(fontStyle: p_2?) {
        this.fontStyle = fontStyle
    }

    fun setFontSynthesis(fontSynthesis: q_2?) {
        this.fontSynthesis = fontSynthesis
    }

    fun setFontFeatureSettings(fontFeatureSettings: String?) {
        this.fontFeatureSettings = fontFeatureSettings
    }

    fun setLetterSpacing(letterSpacing: Long) {
        this.letterSpacing = letterSpacing
    }

    fun setBaselineShift(baselineShift: t2.a_2?) {
        this.baselineShift = baselineShift
    }

    fun setTextGeometricTransform(textGeometricTransform: t2.q_2?) {
        this.textGeometricTransform = textGeometricTransform
    }

    fun setBackground(background: Long) {
        this.background = background
    }

    fun setTextDecoration(textDecoration: k?) {
        this.textDecoration = textDecoration
    }

    fun setShadow(shadow: g4_2?) {
        this.shadow = shadow
    }

    /**
     * Reads the fields at call time, so the builder can be changed and built again to get a new
     * h2_2. The arguments are positional and must stay in h2_2's constructor order.
     */
    fun build(): h2_2 {
        return h2_2(
            this.color, this.fontSize, this.fontWeight, this.fontStyle, this.fontSynthesis, this.fontFamily, this.fontFeatureSettings, this.letterSpacing, this.baselineShift,
            this.textGeometricTransform, this.localeList, this.background, this.textDecoration, this.shadow
        )
    }
}
