package syvitor.tele_patient.MainCode;

import android.content.Context;
import android.view.WindowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The drawer's "Lock Screen": locks the screen at once with the full-window LockScreenDialog and
 * keeps the lock state in the session until the unlock area is tapped.
 */
public class ScreenLockDialog extends LockScreenDialog {

    public SessionManagement session;

    public ScreenLockDialog(Context context) {
        super(context, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        session = SessionManagement.getInstance();
        AppVars.isScreenLockOn = true;
        session.isScreenLock(true);
        session.setScreenLockTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
    }

    @Override
    public void resetLockState() {
        super.resetLockState();
        session.isScreenLock(false);
        session.setScreenLockTime("NONE");
    }
}
