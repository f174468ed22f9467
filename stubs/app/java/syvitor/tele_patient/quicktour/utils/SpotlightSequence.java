package syvitor.tele_patient.quicktour.utils;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayDeque;
import java.util.Queue;

import syvitor.tele_patient.quicktour.pref.PreferencesManager;

/**
 * Stand-in for the quick-tour (Spotlight) library's SpotlightSequence (the library is not served
 * here): shows the added spotlights one after another over the activity, each a frame around its
 * view with its title and text; a tap moves on to the next. A spotlight whose usage id was shown
 * before (PreferencesManager) is skipped.
 */
public class SpotlightSequence {
    private static final int DIM = 0xCC000000;
    private static SpotlightSequence instance;

    private final AppCompatActivity activity;
    private final PreferencesManager shown;
    private final Queue<Spot> queue = new ArrayDeque<>();
    private View overlay;

    private SpotlightSequence(AppCompatActivity activity) {
        this.activity = activity;
        this.shown = new PreferencesManager(activity);
    }

    public static SpotlightSequence getInstance(AppCompatActivity activity, Object config) {
        if (instance == null || instance.activity != activity) {
            instance = new SpotlightSequence(activity);
        }
        return instance;
    }

    public SpotlightSequence addSpotlight(View target, String title, String text, String usageId) {
        queue.add(new Spot(target, title, text, usageId));
        return this;
    }

    public void startSequence() {
        showNext();
    }

    private void showNext() {
        ViewGroup root = activity.findViewById(android.R.id.content);
        if (overlay != null) {
            root.removeView(overlay);
            overlay = null;
        }
        Spot spot = queue.poll();
        while (spot != null && shown.isDisplayed(spot.usageId)) {
            spot = queue.poll();
        }
        if (spot == null) {
            instance = null;
            return;
        }
        shown.setDisplayed(spot.usageId);

        FrameLayout layer = new FrameLayout(activity);
        layer.setBackgroundColor(DIM);
        layer.setClickable(true);
        layer.setOnClickListener(v -> showNext());

        int[] rootAt = new int[2];
        int[] at = new int[2];
        root.getLocationInWindow(rootAt);
        spot.target.getLocationInWindow(at);
        int left = at[0] - rootAt[0];
        int top = at[1] - rootAt[1];

        View frame = new View(activity);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(4, Color.WHITE);
        border.setColor(Color.TRANSPARENT);
        frame.setBackground(border);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(spot.target.getWidth() + 16, spot.target.getHeight() + 16);
        frameParams.leftMargin = Math.max(0, left - 8);
        frameParams.topMargin = Math.max(0, top - 8);
        layer.addView(frame, frameParams);

        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(activity);
        titleView.setText(spot.title);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(20);
        TextView textView = new TextView(activity);
        textView.setText(spot.text);
        textView.setTextColor(Color.WHITE);
        texts.addView(titleView);
        texts.addView(textView);
        FrameLayout.LayoutParams textParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        textParams.leftMargin = 32;
        textParams.rightMargin = 32;
        // Below the spotlight in the upper half of the screen, above it in the lower half.
        if (top + spot.target.getHeight() / 2 < root.getHeight() / 2) {
            textParams.topMargin = top + spot.target.getHeight() + 24;
        } else {
            textParams.gravity = Gravity.BOTTOM;
            textParams.bottomMargin = Math.max(0, root.getHeight() - top + 24);
        }
        layer.addView(texts, textParams);

        root.addView(layer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay = layer;
    }

    private static final class Spot {
        final View target;
        final String title;
        final String text;
        final String usageId;

        Spot(View target, String title, String text, String usageId) {
            this.target = target;
            this.title = title;
            this.text = text;
            this.usageId = usageId;
        }
    }
}
