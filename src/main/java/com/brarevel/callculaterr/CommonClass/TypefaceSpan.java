/*
 * A text span that measures and draws text in a font file loaded from the app's assets under
 * font/, and turns on subpixel text positioning on the paint in both cases.
 */
package com.brarevel.callculaterr.CommonClass;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {

    private Context mContext;
    private String mTypefaceName;

    public TypefaceSpan(Context context, String typefaceName) {
        mContext = context;
        mTypefaceName = typefaceName;
    }

    private Typeface getTypeface() {
        // The asset is loaded again on every measure and draw pass, so a missing file fails every
        // time.
        return Typeface.createFromAsset(mContext.getAssets(), "font/" + mTypefaceName);
    }

    @Override
    public void updateMeasureState(TextPaint p) {
        p.setTypeface(getTypeface());
        p.setFlags(p.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(getTypeface());
        tp.setFlags(tp.getFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }
}
