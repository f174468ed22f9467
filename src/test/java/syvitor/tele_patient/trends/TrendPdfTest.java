package syvitor.tele_patient.trends;

import syvitor.tele_patient.OpenTrends;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.View;
import android.graphics.Canvas;
import android.graphics.Bitmap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import syvitor.tele_patient.MainCode.AppCons;
import syvitor.tele_patient.MainCode.AppVars;
import syvitor.tele_patient.MainCode.SessionManagement;
import syvitor.tele_patient.MainCode.Trends;
import syvitor.tele_patient.R;
import syvitor.tele_patient.Wait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The monitor's own Trends: its stored trend drawn in five rows, and trend and ECG PDFs of a chosen range written and opened. */
@RunWith(RobolectricTestRunner.class)
// the monitor's own screen (local trends, no server): native graphics for the drawing, and PdfDocument
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-xhdpi", shadows = ShadowPdfDocument.class)
public class TrendPdfTest {

    private static void write(File file, byte[] data) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /** The patient log entry: eight 100-byte fields, id, bed, name, sex, age, hospital, last time, path. */
    private static byte[] logEntry(String... fields) {
        byte[] entry = new byte[AppCons.LOG_STR_LEN * 8];
        for (int k = 0; k < fields.length; k++) {
            byte[] f = fields[k].getBytes(StandardCharsets.US_ASCII);
            System.arraycopy(f, 0, entry, k * AppCons.LOG_STR_LEN, f.length);
        }
        return entry;
    }

    @After
    public void spinnersAsRobolectricDefault() {
        OpenTrends.stopAll();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** The monitor's screen (local trends) with one patient in its log, whose files are in the given folder. */
    private static Trends screenWithPatient(File patient, String id, String name) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // the log lives on external storage; the patient's own folder is named in it (a path of under 100 characters)
        write(new File(Environment.getExternalStorageDirectory(), "RecobroBunkData/AutoId_1/PatientData/PtLogs/PtLogs.dat"),
                logEntry(id, "3", name, "F", "40", "City Hospital", "", patient.getPath()));
        SessionManagement.getInstance().setGenrateAutoId(1);
        AppCons.trendPath = patient.getPath();
        AppVars.STREAM_FLAG = 1;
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
    public void hourPagesOfAnHourAndAHalfMakeATwoPagePdfThatOpens() throws Exception {
        File patient = java.nio.file.Files.createTempDirectory("pt").toFile();
        // an hour and a half of one-second 56-byte records, a 17-character time stamp every ten seconds
        byte[] records = new byte[5400 * 56];
        StringBuilder dates = new StringBuilder();
        for (int s = 0; s < 5400; s++) {
            records[s * 56 + 33] = (byte) (70 + s % 20);
            records[s * 56 + 21] = (byte) 97;
            if (s % 10 == 0) dates.append(String.format("16/12/26 %02d:%02d:%02d", 8 + s / 3600, s / 60 % 60, s % 60));
        }
        write(new File(patient, "td.dat"), records);
        write(new File(patient, "date.dat"), dates.toString().getBytes(StandardCharsets.US_ASCII));
        Trends trends = screenWithPatient(patient, "P7", "Asha");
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
        String written = new String(java.nio.file.Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.startsWith("%PDF") && written.contains("/Count 2 "));
    }

    @Test
    public void anEcgPdfOfTheChosenLeadIsWrittenAndOpened() throws Exception {
        File patient = java.nio.file.Files.createTempDirectory("pt").toFile();
        Trends trends = screenWithPatient(patient, "P8", "Ravi");
        byte[] ecg = new byte[40000];
        for (int i = 0; i < ecg.length; i++) ecg[i] = (byte) (128 + 40 * Math.sin(i / 20.0));
        write(new File(patient, "ecgAllData.dat"), ecg);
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
    public void theStoredPageIsDrawnInFiveRows() throws Exception {
        File patient = java.nio.file.Files.createTempDirectory("pt").toFile();
        write(new File(patient, AppCons.filesName), TrendsTest.page(180));
        Trends trends = screenWithPatient(patient, "P9", "Mira");
        Wait.until(() -> AppVars.tempTrendPara[2][0] == 97);
        View root = trends.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        File png = new File("target/screens/trends.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the SpO2 row (the second) holds its yellow trend inside the plot
        View chart = ((ViewGroup) trends.findViewById(R.id.trend_ui)).getChildAt(0);
        int[] at = new int[2];
        chart.getLocationInWindow(at);
        int yellow = trends.getResources().getColor(R.color.Yellow), count = 0;
        for (int y = (int) (0.21f * chart.getHeight()); y < 0.36f * chart.getHeight(); y++)
            for (int x = (int) (0.12f * chart.getWidth()); x < 0.9f * chart.getWidth(); x++)
                if (screen.getPixel(at[0] + x, at[1] + y) == yellow) count++;
        assertTrue("SpO2 trend pixels: " + count, count > 100);
    }
}
