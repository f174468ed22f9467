/*
 * Shows a transparent screen-lock dialog whose two areas either leave the lock in place or clear
 * it. The sizing constructor builds the layout, shakes the lock icon and heading, and calls show()
 * itself, so constructing it displays it; the one-argument constructor does neither. Choosing
 * unlock calls resetLockState before dismissing.
 */
package syvitor.tele_patient.MainCode;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import syvitor.tele_patient.R;

public class LockScreenDialog extends Dialog {
    public LockScreenDialog(Context context) {
        super(context);
    }

    /**
     * Clears isScreenLockOn and sets the four lock counters in AppVars back to zero.
     */
    public void resetLockState()
    {
        AppVars.PerSecLock = 0;
        AppVars.PerMinLock = 0;
        AppVars.isScreenLockOn = false;
        AppVars.PerSecForScreeLock = 0;
        AppVars.PrePerSecLock = 0;
    }
    public LockScreenDialog(@NonNull Context context, int width, int height) {
        super(context);
        setContentView(R.layout.lockscreendialog);
        getWindow().setLayout(width, height);
        // Cancelable, so the back key can also dismiss it, and that path does not call
        // resetLockState.
        LockScreenDialog.this.setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView txt_heading;
        ImageView icn_lock, img_unlock;
        LinearLayout lnr_lock, lnr_unlock;

        txt_heading = findViewById(R.id.txt_lock_head);
        icn_lock = findViewById(R.id.lock_image);
        img_unlock = findViewById(R.id.img_unlock);
        lnr_lock = findViewById(R.id.lnr_lock);
        lnr_unlock = findViewById(R.id.lnr_unlock);


        Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
        icn_lock.startAnimation(myAnim);
        txt_heading.startAnimation(myAnim);
        txt_heading.setText("Screen Locked");

        // Tapping the lock area only dismisses the dialog; AppVars is left unchanged, so the
        // shared lock state stays on.
        lnr_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
                icn_lock.startAnimation(myAnim);
                dismiss();
            }
        });
        lnr_unlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation myAnim = AnimationUtils.loadAnimation(context, R.anim.shake);
                img_unlock.startAnimation(myAnim);
                resetLockState();
                dismiss();
            }
        });

        show();
    }
}
