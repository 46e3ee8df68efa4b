/*
 * Builds a SpannableString over a fixed text by collecting styles first and applying them in
 * build. A style can be tied to the first occurrence of a substring, to an explicit start and
 * length, or, when the substring is empty, to the whole text. Explicit ranges are wrapped in the
 * private SpanRange holder so they share one list with plain styles, and build unwraps them.
 */
package com.braletor.vakie.utils;

import android.text.Spanned;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;

import java.util.ArrayList;

public class SpanBuilder {
    private ArrayList<CharacterStyle> spans;

    private String text;

    public SpanBuilder(String text) {
        this.text = text;
    }

    public final SpanBuilder appendAbsoluteSize(int dp, String text) {
        if (text == null) {
            return this;
        }
        // The true flag makes the size count in dip rather than pixels.
        return appendSpan(new AbsoluteSizeSpan(dp, true), text);
    }

    public final SpanBuilder appendForegroundColor(int color, String text) {
        if (text == null) {
            return this;
        }
        return appendSpan(new ForegroundColorSpan(color), text);
    }

    public final SpanBuilder appendSpanRange(CharacterStyle characterStyle, int start, int length) {
        getSpans().add(new SpanRange(characterStyle, start, length));
        return this;
    }

    public final SpanBuilder appendSpan(CharacterStyle characterStyle, String text) {

        if (text == null) {
            return this;
        }

        ArrayList<CharacterStyle> spans = getSpans();
        if (TextUtils.isEmpty(text)) {
            spans.add(characterStyle);
        } else {
            // Only the first occurrence is styled; for example, base "Pay $5 now" with "$5" gives
            // start 4 and length 2. An absent substring or a null base text gives start -1.
            appendSpanRange(characterStyle, this.text == null ? -1 : this.text.indexOf(text), text.length());
        }
        return this;
    }

    private ArrayList<CharacterStyle> getSpans() {
        if (spans == null) {
            spans = new ArrayList<>();
        }
        return spans;
    }

    public CharSequence build() {
        if (text == null) {
            text = "";
        }
        SpannableString string = new SpannableString(text);
        if (spans != null) {
            for (CharacterStyle cs : spans) {
                int start = 0;
                int length = text.length();
                if (cs instanceof SpanRange) {
                    SpanRange sr = (SpanRange) cs;
                    start = sr.start;
                    length = sr.length;
                    cs = sr.style;
                }
                // A negative start or a range that runs past the end stops the loop, so that span
                // and every span after it are left unapplied.
                if (start < 0) {
                    break;
                }
                int end = start + length;
                if (end > string.length()) {
                    break;
                }
                string.setSpan(cs, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }
        return string;
    }

    @Override
    public String toString() {
        // Returns the raw text, which stays null until build runs if the builder was constructed
        // with null.
        return text;
    }

    /**
     * Extends CharacterStyle only so it fits in the spans list; its drawing hook does nothing
     * because build replaces it with the wrapped style before calling setSpan.
     */
    private static class SpanRange extends CharacterStyle {
        private CharacterStyle style;
        private int start;
        private int length;

        private SpanRange(CharacterStyle style, int start, int length) {
            this.style = style;
            this.start = start;
            this.length = length;
        }

        @Override
        public void updateDrawState(TextPaint paint) {
        }
    }
}
