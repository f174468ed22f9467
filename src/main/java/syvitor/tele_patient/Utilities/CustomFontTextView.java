/*
 * Text view whose typeface comes from a custom styleable attribute: each constructor passes its
 * attributes to applyFont, which reads the font name and the android textStyle. resolveTypeface
 * then maps them to a bundled font file and loads it through FontCache.
 */
package syvitor.tele_patient.Utilities;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import syvitor.tele_patient.R;

public class CustomFontTextView extends AppCompatTextView {


    @SuppressWarnings("unused")
    public CustomFontTextView(final Context context) {
        super(context);

        applyFont(context, null);
    }

    @SuppressWarnings("unused")
    public CustomFontTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        applyFont(context, attrs);
    }

    @SuppressWarnings("unused")
    public CustomFontTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);



        applyFont(context, attrs);
    }

    /**
     * Namespace of the framework's own attributes, needed to read android:textStyle from the raw
     * AttributeSet.
     */
    public static final String ANDROID_SCHEMA = "http://schemas.android.com/apk/res/android";

    private void applyFont(final Context context, final AttributeSet attrs) {

        // With null attrs the array holds no values, so fontName is null and resolveTypeface
        // returns null.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFontTextView);
        String fontName = a.getString(0);
        final int style = attrs != null
                ? attrs.getAttributeIntValue(ANDROID_SCHEMA, "textStyle", Typeface.NORMAL)
                : Typeface.NORMAL;

        final Typeface typeface = resolveTypeface(context, fontName, style);

        setTypeface(typeface);
        // Recycled only after the read, since a recycled TypedArray must not be used again.
        a.recycle();
    }

    private Typeface resolveTypeface(Context context, String fontName, int textStyle) {
        Typeface typeface = null;

        // no custom font given, keep the default typeface
        if (fontName == null) {
            return null;
        }

        if (fontName.contentEquals(context.getString(R.string.font_name_logo))) {
            return FontCache.getTypeface("arial.ttf", context);
        } else if (fontName.contentEquals(context.getString(R.string.font_app))) {
            // Styles map one to one, except that any other value, such as BOLD_ITALIC, falls back
            // to the regular file.
            switch (textStyle) {
                case Typeface.NORMAL:
                    typeface = FontCache.getTypeface("arial.ttf", context);
                    break;
                case Typeface.BOLD:
                    typeface = FontCache.getTypeface("arialbd.ttf", context);
                    break;
                case Typeface.ITALIC:
                    typeface = FontCache.getTypeface("ariali.ttf", context);
                    break;
                default:
                    typeface = FontCache.getTypeface("arial.ttf", context);
                    break;
            }
        }

        // A name matching neither string resource also returns null here.
        return typeface;
    }

}
