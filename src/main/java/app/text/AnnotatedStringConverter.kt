/*
 * Converts text between Android spanned strings and e_2 values. Each h2_2 style range is carried
 * as an android.text.Annotation keyed by the SpanStyle marker string; the annotation's value is
 * written by SpanStyleWriter and parsed back by SpanStyleReader. toAnnotatedString keeps only
 * annotations with that key, so all other spans are dropped. The node methods delegate unchanged
 * to TextNodeBridge.
 */
package app.text

import android.text.Annotation
import android.text.SpannableString
import android.text.Spanned
import androidx.compose.ui.platform.q1_2
import j2.e_2
import j2.h2_2

object AnnotatedStringConverter {
    fun toAnnotatedString(charSequence: CharSequence?): e_2? {
        if (charSequence == null) {
            return null
        }
        // Plain input carries no spans, so the result holds only the text and no style ranges.
        if (charSequence !is Spanned) {
            return e_2(
                charSequence.toString()
            )
        }
        val spanned = charSequence
        val index = 0
        val spans = spanned.getSpans(index, spanned.length, Annotation::class.java)
        val list = ArrayList<e_2.d_2<h2_2>>()
        for (annotation in spans) {
            // Annotations with any other key, and all other span types, are skipped.
            if (annotation.key == "androidx.compose.text.SpanStyle") {
                val start = spanned.getSpanStart(annotation)
                val end = spanned.getSpanEnd(annotation)
                list.add(
                    e_2.d_2(
                        (
                            SpanStyleReader(
                                annotation.value
                            )
                            ).read(),
                        start,
                        end
                    )
                )
            }
        }
        return e_2(
            charSequence.toString(),
            list
        )
    }

    fun toCharSequence(annotatedString: e_2): CharSequence {
        // With no ranges, the text from k() is returned as is, without wrapping it in a
        // SpannableString.
        if (annotatedString.g().isEmpty()) {
            return annotatedString.k()
        }
        val spannableString = SpannableString(annotatedString.k())
        val spanStyleWriter = SpanStyleWriter()
        val textSnapshot = annotatedString.g()
        val size = textSnapshot.size

        for(i in 0 until size){
            val range=textSnapshot[i]
            // A range whose item is not an h2_2 throws ClassCastException here.
            val spanStyle=range.a() as h2_2
            val start=range.b()
            val end=range.c()

            // One writer is reused for every range, so it is reset first to keep one range's style
            // from leaking into the next.
            spanStyleWriter.reset()
            spanStyleWriter.append(spanStyle)
            spannableString.setSpan(
                Annotation("androidx.compose.text.SpanStyle",  spanStyleWriter.toAnnotationValue()),
                start,
                end,
                33
            )
        }
        return spannableString
    }
    fun isTextNode(node: q1_2): Boolean {
        return TextNodeBridge.isTextNode(node)
    }

    suspend fun awaitTextNode(node: q1_2): Any? {
        return TextNodeBridge.awaitTextNode(node)
    }

    fun toTextLayoutNode(annotatedString: e_2): q1_2 {
        return TextNodeBridge.toTextNode(annotatedString)
    }
}
