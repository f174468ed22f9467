/*
 * Checks the navigation drawer of the viewer's RemoteSelection and of the device's BTScreen. It
 * covers which items each role sees, what each item opens, what About shows, and what logout
 * clears or unbonds. The @Before stores a viewer and a monitor with a permission between them in a
 * fresh stub server, and each test signs in as one of the two. The helpers fetch the drawer menu,
 * assert item visibility with the item title as the failure message, and trigger an item to return
 * the class name of the activity it started.
 */
package syvitor.tele_patient.viewer;

import syvitor.tele_patient.Accounts;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import stubserver.Store;
import stubserver.StubServer;
import syvitor.tele_patient.MainCode.About;
import syvitor.tele_patient.MainCode.AddOn;
import syvitor.tele_patient.MainCode.AlarmLimitsDialog;
import syvitor.tele_patient.MainCode.CmsListActivity;
import syvitor.tele_patient.MainCode.StreamingMode;
import syvitor.tele_patient.MainCode.AllNav;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.AutoIbpWaveSettins;
import syvitor.tele_patient.MainCode.BTScreen;
import syvitor.tele_patient.MainCode.LoginScreen;
import syvitor.tele_patient.MainCode.ManageUser;
import syvitor.tele_patient.MainCode.RemoteSelection;
import syvitor.tele_patient.MainCode.ScreenLockDialog;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.SharePreferForDomainName;
import syvitor.tele_patient.MainCode.SocketSenderService;
import syvitor.tele_patient.MainCode.Trends;
import syvitor.tele_patient.R;
import syvitor.tele_patient.device.Devices;
import syvitor.tele_patient.Services.BluetoothConnectionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The drawer, about and logout. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    private Store store;
    private Store.Account viewer, monitor;

    @Before
    public void viewerWithOneMonitor() {
        store = StubServer.start().store;
        viewer = Accounts.viewer(store);
        monitor = Accounts.device(store);
        store.permit(monitor.id, viewer.id, "1");
    }

    /**
     * Both RemoteSelection and BTScreen are passed here as AllNav, so both screens share this
     * drawer lookup.
     */
    private static Menu drawer(AllNav screen) {
        return ((NavigationView) screen.findViewById(R.id.navigation_view)).getMenu();
    }

    private static void assertVisible(Menu menu, boolean visible, int... ids) {
        for (int id : ids) {
            assertEquals(menu.findItem(id).getTitle().toString(), visible, menu.findItem(id).isVisible());
        }
    }

    /**
     * Each call consumes one started intent, so consecutive calls each see only their own item's
     * activity. If an item starts nothing, the null intent makes getComponent throw.
     */
    private static String opened(AllNav screen, Menu menu, int item) {
        menu.performIdentifierAction(item, 0);
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void viewerDrawerShowsItsItemsAndOpensThem() {
        Accounts.signIn(viewer);
        RemoteSelection home = ViewerHomeTest.start();
        Menu menu = drawer(home);
        // A viewer must not see the device-only items: add-ons, user management, local CMS,
        // defaults, update, alarm limits and streaming mode.
        assertVisible(menu, false, R.id.addon_menu, R.id.manage_users_menu, R.id.configure_local_cms,
                R.id.load_default_menu, R.id.update_version, R.id.dspAlarm, R.id.menu_stream_mode);
        assertVisible(menu, true, R.id.home_menu, R.id.trend_data, R.id.about_menu, R.id.autowavesettings,
                R.id.lockScreen, R.id.globalNotifications, R.id.logout_menu);

        assertEquals(Trends.class.getName(), opened(home, menu, R.id.trend_data));
        // Opening trends through the drawer also sets this flag.
        assertTrue(AppVars.FromTrendDataAct);

        menu.performIdentifierAction(R.id.autowavesettings, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AutoIbpWaveSettins);
        // The wave-settings dialog is shown and IbpChangeUi is set to 1.
        assertEquals(1, AppVars.IbpChangeUi);

        menu.performIdentifierAction(R.id.lockScreen, 0);
        Dialog lock = ShadowDialog.getLatestDialog();
        assertTrue(lock instanceof ScreenLockDialog);
        assertTrue(lock.isShowing());
        // Locking shows the dialog and sets the session flag. Tapping lnr_unlock must close the
        // dialog and clear both the session flag and AppVars.isScreenLockOn.
        assertTrue(SessionManagement.getInstance().getScreenLock());
        lock.findViewById(R.id.lnr_unlock).performClick();
        assertFalse(lock.isShowing());
        assertFalse(SessionManagement.getInstance().getScreenLock());
        assertFalse(AppVars.isScreenLockOn);
    }

    @Test
    public void aboutShowsTheAccountVersionAndRegion() {
        Accounts.signIn(viewer);
        // The region is stored before home starts, so About can show it as "India (IN)".
        SharePreferForDomainName.getInstanceDomain().SetRegionCountry("India", true);
        RemoteSelection home = ViewerHomeTest.start();
        AppVars.loginType = "";   // as after a login on LoginScreen, which leaves it unset
        Menu menu = drawer(home);
        menu.performIdentifierAction(R.id.about_menu, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        About about = Robolectric.buildActivity(About.class, intent).setup().get();

        assertEquals(viewer.mob, ((TextView) about.findViewById(R.id.txt_about_mob)).getText().toString());
        // A viewer's About shows "-" in the serial field.
        assertEquals("-", ((TextView) about.findViewById(R.id.txt_about_serial)).getText().toString());
        // Only the "v-" prefix is checked, so the test does not depend on the build's version
        // number.
        assertTrue(((TextView) about.findViewById(R.id.txt_about_version)).getText().toString().startsWith("v-"));
        assertEquals("India (IN)", ((TextView) about.findViewById(R.id.txt_country_name)).getText().toString());
        about.findViewById(R.id.img_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void viewerLogoutClearsTheSessionAndTrendFiles() throws Exception {
        Accounts.signIn(viewer);
        RemoteSelection home = ViewerHomeTest.start();
        // Two empty files stand in for stored dates and trends; logout must delete both.
        File date = new File(home.getFilesDir(), "date.dat");
        File trends = new File(home.getFilesDir(), "td.dat");
        assertTrue(date.createNewFile() && trends.createNewFile());
        // Entering lock task mode first lets the test prove that logout leaves it.
        home.startLockTask();
        assertTrue(LoginScreen.isAppInLockTaskMode(home));

        drawer(home).performIdentifierAction(R.id.logout_menu, 0);

        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        // LoginScreen starts as a new task with the old one cleared, so back cannot return to the
        // signed-in screens.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (login.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(home.isFinishing());
        // Every entry in the clarity_preferences store must be removed, and the user id reset to
        // "".
        assertTrue(home.getSharedPreferences("clarity_preferences", Context.MODE_PRIVATE).getAll().isEmpty());
        assertEquals("", AppVars.USER_UID);
        assertFalse(date.exists() || trends.exists());
        assertFalse(LoginScreen.isAppInLockTaskMode(home));
    }

    @Test
    public void deviceDrawerManagesUsersAndLogoutUnbondsItsMonitors() {
        Accounts.signIn(monitor);
        // Two bonded devices that differ only in name and address. After logout the first is
        // unbonded while the second stays bonded.
        BluetoothDevice recobro = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        BluetoothDevice phone = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66");
        shadowOf(recobro).setName("Recobro 7");
        shadowOf(phone).setName("Phone");
        shadowOf(recobro).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(phone).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(recobro).setCreatedBond(true);
        shadowOf(phone).setCreatedBond(true);
        Set<BluetoothDevice> bonded = new HashSet<>();
        bonded.add(recobro);
        bonded.add(phone);
        // The adapter reports both devices as bonded, so BTScreen and logout can find them.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(bonded);

        // Both services are created and handed to Devices.bindable before BTScreen is built.
        Devices.bindable(SocketSenderService.class, Robolectric.buildService(SocketSenderService.class).create().get());
        Devices.bindable(BluetoothConnectionService.class, Robolectric.buildService(BluetoothConnectionService.class).create().get());
        BTScreen screen = Robolectric.buildActivity(BTScreen.class).setup().get();
        Menu menu = drawer(screen);
        assertVisible(menu, true, R.id.addon_menu, R.id.manage_users_menu, R.id.configure_local_cms, R.id.update_version,
                R.id.dspAlarm, R.id.menu_stream_mode, R.id.lockScreen, R.id.logout_menu);
        // no local CMS stored yet
        assertVisible(menu, false, R.id.load_default_menu, R.id.autowavesettings);
        // A device sees the admin items, each of which opens its own screen or dialog.
        assertEquals(ManageUser.class.getName(), opened(screen, menu, R.id.manage_users_menu));
        assertEquals(AddOn.class.getName(), opened(screen, menu, R.id.addon_menu));
        assertEquals(CmsListActivity.class.getName(), opened(screen, menu, R.id.configure_local_cms));
        menu.performIdentifierAction(R.id.dspAlarm, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlarmLimitsDialog);
        menu.performIdentifierAction(R.id.menu_stream_mode, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof StreamingMode);

        // Logout must both start LoginScreen and remove the first device's bond.
        menu.performIdentifierAction(R.id.logout_menu, 0);
        assertEquals(LoginScreen.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(BluetoothDevice.BOND_NONE, recobro.getBondState());
        assertEquals(BluetoothDevice.BOND_BONDED, phone.getBondState());
    }
}
