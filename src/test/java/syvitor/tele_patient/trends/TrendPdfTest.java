package syvitor.tele_patient.trends;

import syvitor.tele_patient.OpenTrends;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.View;
import android.graphics.Canvas;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.PResolver;
import syvitor.tele_patient.MainCode.Trends;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;
import syvitor.tele_patient.device.Devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitor's own Trends on what its monitor streamed: the recorded trend drawn in five rows, and trend and ECG PDFs written and opened. */
@RunWith(RobolectricTestRunner.class)
// the monitor's own screen (local trends, no server): native graphics for the drawing, and PdfDocument
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi", shadows = ShadowPdfDocument.class)
public class TrendPdfTest {
    private Devices.Home home;

    private static void write(File file, byte[] data) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    @After
    public void closeScreens() {
        OpenTrends.stopAll();
        if (home != null) home.close();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The monitor's own Trends after its monitor streamed a patient and then these values for so many
     * minutes through BTScreen, which keeps the patient's record and trend files.
     */
    private Trends recorded(String id, String name, byte[] values, int minutes) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        home = new Devices.Home("D" + id, "9" + id.substring(1));
        home.play(Devices.patient(id, "40", "F", name, "City Hospital"));
        home.play(values);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(minutes));
        AppVars.FromTrendDataAct = true;
        AppVars.PrintMode = "Portrait";
        // FileProvider keeps each authority's roots for the process; each test has its own storage folder
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        // spinners report their selection after layout, as on a device (not at once with no row view)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // the system's chooser, which opens the written PDF in a viewer
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        return OpenTrends.start(null);
    }

    @Test
    public void theWholeRecordedTrendMakesAPdfThatOpens() throws Exception {
        byte[] values = Devices.values(72, 97, 0, 0, 0);
        values[6 + 19] = 20;   // BR
        Trends trends = recorded("P7", "Asha", values, 40);
        // a tap in the left of the CO2 row: ETCO2, which draws BR with it
        View chart = ((ViewGroup) trends.findViewById(R.id.trend_ui)).getChildAt(0);
        TrendRulesTest.tap(chart, chart.getWidth() * 0.3f, chart.getHeight() * 0.60f);
        Dialog co2 = ShadowDialog.getLatestDialog();
        co2.findViewById(R.id.chk_ibp2).performClick();
        co2.findViewById(R.id.btn_scale_dialog_update).performClick();
        trends.findViewById(R.id.pdfIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.trend_output_pdf).performClick();
        dialog.findViewById(R.id.chk_whole_trend).performClick();   // the whole trend, in pages of one hour
        dialog.findViewById(R.id.chk_1hour).performClick();
        assertTrue(((android.widget.CheckBox) dialog.findViewById(R.id.chk_1hour)).isChecked());
        dialog.findViewById(R.id.create).performClick();

        File pdf = new File(Environment.getExternalStorageDirectory(), "trend_File/All Pages/AshaP7/Portrait_Asha_P7_trend.pdf");
        Wait.until(() -> shadowOf(trends).peekNextStartedActivity() != null);
        Intent opened = shadowOf(trends).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, opened.getAction());
        Intent view = opened.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // 40 minutes recorded, a record a second: the HR trace runs over two thirds of the one-hour page
        Bitmap page = ShadowPdfDocument.written.get(0);
        float left = trends.chartLeftOffsets[0] * page.getWidth(), width = trends.chartWidths[0] * page.getWidth();
        float end = lastColumn(page, Trends.getChartColors(trends)[0], 0, trends) - left;
        assertEquals("HR trace to " + end + " of " + width, 40 / 60f, end / width, 0.03f);
        float br = lastColumn(page, Trends.getBrColor(trends), 3, trends) - left;
        assertEquals("BR trace to " + br + " of " + width, 40 / 60f, br / width, 0.03f);
    }

    @Test
    public void theHomeScreenOpenedAgainGoesOnRecordingThePatientOnce() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        byte[] patient = Devices.patient("P5", "40", "F", "Lata", "City Hospital");
        home = new Devices.Home("DP5", "95");
        home.play(patient);
        home.play(Devices.values(72, 97, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        File trend = new File(AppCons.trendPath, AppCons.filesName);
        assertEquals(10 * PResolver.RECORD_VALUES, trend.length());

        // the user leaves the home screen and opens it again; the monitor, on its new link, sends the same patient
        home.close();
        ShadowBluetoothDevice.reset();
        home = new Devices.Home("DP5", "95");
        home.play(patient);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(20 * PResolver.RECORD_VALUES, trend.length());

        // a second home screen over the open one, for the same patient: still a record a second
        Devices.Home below = home;
        ShadowBluetoothDevice.reset();
        home = new Devices.Home("DP5", "95");
        home.play(patient);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        below.close();
        assertEquals(30 * PResolver.RECORD_VALUES, trend.length());
    }

    /** The rightmost column of this PDF chart row (short of the scale marks on its right edge) that holds the colour (lines are drawn smoothed, so near it). */
    private static int lastColumn(Bitmap page, int color, int row, Trends trends) {
        int top = (int) (trends.chartTopFrac[row] * page.getHeight()), bottom = (int) (top + trends.chartHeightFrac * page.getHeight());
        int last = -1;
        for (int x = 0; x < page.getWidth(); x++)
            for (int y = top; y < bottom; y++)
                if (near(page.getPixel(x, y), color) && x < (trends.chartLeftOffsets[row] + trends.chartWidths[row]) * page.getWidth() - 3) last = x;
        return last;
    }

    private static boolean near(int a, int b) {
        for (int shift = 0; shift < 24; shift += 8)
            if (Math.abs((a >> shift & 0xFF) - (b >> shift & 0xFF)) > 64) return false;
        return true;
    }

    @Test
    public void theCurrentPageMakesAPdfOfTheRecordedTrend() throws Exception {
        Trends trends = recorded("P6", "Kiran", Devices.values(72, 97, 0, 0, 0), 20);
        Wait.until(() -> AppVars.tempTrendPara[2][0] == 97);
        RectF row = new RectF(trends.chartRects2[1]);
        trends.findViewById(R.id.pdfIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.trend_output_pdf).performClick();
        if (!((android.widget.CheckBox) dialog.findViewById(R.id.chk_currnet_page)).isChecked())
            dialog.findViewById(R.id.chk_currnet_page).performClick();
        dialog.findViewById(R.id.create).performClick();
        Wait.until(() -> !Trends.getBottomSheet(trends).isShowing());
        File pdf = new File(Environment.getExternalStorageDirectory(), "trend_File/Current Page/KiranP6/Portrait_Kiran_P6_trend.pdf");
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        // the HR and SpO2 rows hold their traces, 20 minutes over two thirds of the half-hour page
        Bitmap page = ShadowPdfDocument.written.get(0);
        float left = trends.chartLeftOffsets[0] * page.getWidth(), width = trends.chartWidths[0] * page.getWidth();
        assertTrue(lastColumn(page, Trends.getInspiredColor(trends), 0, trends) > left);
        float end = lastColumn(page, Trends.getSpo2Color(trends), 1, trends) - left;
        assertEquals("SpO2 trace to " + end + " of " + width, 20 / 30f, end / width, 0.03f);
        assertEquals("the screen's SpO2 row", row, trends.chartRects2[1]);
    }

    @Test
    public void anEcgPdfOfTheChosenLeadIsWrittenAndOpened() throws Exception {
        Trends trends = recorded("P8", "Ravi", Devices.values(72, 97, 0, 0, 0), 1);
        byte[] ecg = new byte[AppVars.TOTAL_BUFFER_SIZE];   // one record: its header, then the waves
        for (int i = 0; i < ecg.length; i++) ecg[i] = (byte) (128 + 40 * Math.sin(i / 20.0));
        write(new File(AppCons.trendPath, "ecgAllData.dat"), ecg);   // no ECG recording in this app
        trends.findViewById(R.id.pdfIcon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.txt_ecg_pdf).performClick();
        dialog.findViewById(R.id.chk_box_l2).performClick();
        dialog.findViewById(R.id.create).performClick();

        Wait.until(() -> shadowOf(trends).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(trends).getNextStartedActivity().getAction());
        File pdf = new File(Environment.getExternalStorageDirectory(), "Ecg_File/Current Page/RaviP8/Landscape_Ravi_P8_Ecg.pdf");
        assertTrue(new String(java.nio.file.Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).startsWith("%PDF"));
    }

    @Test
    public void aRecordedHalfHourIsAFullPageDrawnAcrossTheWindow() throws Exception {
        Trends trends = recorded("P9", "Mira", Devices.values(72, 97, 120, 80, 93), 30);
        Wait.until(() -> AppVars.tempTrendPara[2][0] == 97);
        assertEquals(180, PResolver.trendSize);
        // the NIBP reading, kept once
        byte[] nbp = java.nio.file.Files.readAllBytes(new File(AppCons.trendPath, AppCons.filesNameNibp).toPath());
        assertEquals(AppCons.NIBP_PDF_PACKET_SIZE, nbp.length);
        assertEquals(120, nbp[2]);
        assertEquals(80, nbp[4]);
        View root = trends.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/screens/trends.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the SpO2 row (the second) holds its yellow trend from the first sixth of the 30 minutes to the last
        View chart = ((ViewGroup) trends.findViewById(R.id.trend_ui)).getChildAt(0);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        RectF row = trends.chartRects2[1];
        int yellow = trends.getResources().getColor(R.color.Yellow), first = 0, last = 0;
        for (int y = (int) row.top; y < row.bottom; y++)
            for (int x = (int) row.left; x < row.right; x++)
                if (screen.getPixel(at[0] + x, at[1] + y) == yellow) {
                    if (x < row.left + row.width() / 6) first++;
                    if (x > row.right - row.width() / 6) last++;
                }
        assertTrue("SpO2 trend pixels: " + first + ", " + last, first > 10 && last > 10);
        // the user leaves Trends
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(trends);
    }
}
