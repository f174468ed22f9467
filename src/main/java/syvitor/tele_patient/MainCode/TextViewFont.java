/*
 * TextView that replaces its typeface with arial.ttf from the app's assets. Each of the three
 * constructors calls intit, so the font applies whether the view is built in code or inflated from
 * XML.
 */
package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class TextViewFont extends AppCompatTextView {
    public AssetManager assets;
    public TextViewFont(Context context) {
        super(context);
        intit(context);
    }

    /**
     * Loads a new Typeface for every instance. Typeface.createFromAsset throws if the asset is
     * absent.
     */
    public void intit(Context context) {

        assets = context.getAssets();
        Typeface tf = Typeface.createFromAsset(assets,"arial.ttf");
        setTypeface(tf);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public TextViewFont(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        intit(context);
    }
    public TextViewFont(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        intit(context);
    }
}
