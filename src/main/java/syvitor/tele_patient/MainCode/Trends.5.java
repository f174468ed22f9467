package syvitor.tele_patient.MainCode;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import syvitor.tele_patient.Adapters.ListAdapterScale;
import syvitor.tele_patient.Interfaces.ListScaleCallBack;
import syvitor.tele_patient.Interfaces.PdfPosition;
import syvitor.tele_patient.Interfaces.TrendBufferFilled;
import syvitor.tele_patient.ModelPatterns.ModelEcgItemsPdf;
import syvitor.tele_patient.ModelPatterns.ModelPdf;
import syvitor.tele_patient.ModelPatterns.ModelScales;
import syvitor.tele_patient.ModelPatterns.ModelTimePdf;
import syvitor.tele_patient.R;

public class Trends extends AppCompatActivity implements View.OnClickListener, PdfPosition, ListScaleCallBack, TrendBufferFilled {
    public static int[] trendColor;
    public static String HR_SCALE_UL = "", HR_SCALE_LL = "", ST_SCALE_UL="", ST_SCALE_LL="", DATE_SCALE_LL = "--/--/-- --:--",
            HR_HEAD = "Hr", SPO2_SCALE_UL = "---", SPO2_SCALE_LL = "---", IBP_LBL = "---",
            SDM_SCALE_UL = "---", SDM_SCALE_LL = "---",
            BR_SCALE_UL = "---", BR_SCALE_LL = "---",
            TEMP_SCALE_UL = "---", TEMP_SCALE_LL = "---",
            DATE_SCALE_UL = "--/--/-- --:--",
            BR_Head = "BR", ET_Head = "ET",I_Head = "I",
            BR_Head_pdf = "BR", ET_Head_pdf = "ET",I_Head_pdf = "I",
            T1_Head = "T1", T2_Head = "T2",
            T1_Head_pdf = "T1", T2_Head_pdf = "T2",
            ST_I_HEAD = "i", ST_II_HEAD = "ii", ST_III_HEAD = "iii";
    /**
     * Same 30-slot layout that setTrendLabels rebuilds: HR, ST, SpO2, IBP, BR, temperature, then
     * date/time. Readers index into it by position, so the order must be kept. The HR_HEAD and ST
     * head values are copied here when the class is initialised.
     */
    public static String[] trendCentre = {"", HR_HEAD, "", "", HR_HEAD, ST_I_HEAD, ST_II_HEAD, ST_III_HEAD, "", "---", "Spo2", "---", "---",
            "---", "S", "M", "D", "---", "---", BR_Head, ET_Head, I_Head, "---", "---",T1_Head,  T2_Head, "---", "--/--/-- --:--",
            "MINUTES", "--/--/-- --:--"};
    public int bytesRead, bufferCount, dataLength, packetsLeft, bytesAvailable, packetWord1, packetWord3, packetByte5,
            packetByte7, packetByte6, recordHour, recordMinute, recordDay, recordMonth, recordYear, packetByte8, pdfPageCount, pdfLineCount,
            scalePosition,
            patientIndex, pageCount, trendIndex, trendTextColor;
    public Context context;
    public TextView Header, lowText;
    public double tickSpacing, amplitudeMmPerMv, timeScale;
    public HashMap<String, ModelTimePdf> pdfTimeMap, timePdfMap;
    public ArrayAdapter<String> timeAdapter, dateAdapter;
    public ModelTimePdf currentTimePdf;
    public byte[] nbpData;
    public ArrayList<ModelTimePdf> timePdfList, allTimes;
    public String currentDate, deviceLabel, patientAgeText, firstDate, firstTime, allStartDate, allStartTime, currentPagePath, patientDirPath;
    public InputStream nibpInputStream;
    public String[] nibpLabels;
    public ListAdapterScale scaleAdapter;
    public SessionManagement sessionManager;
    public ArrayList<ModelScales> scaleModels;
    public String[] scaleLabels;
    public List<Float> firstSeries, secondSeries;
    /**
     * PDF Variables
     */
    public ArrayList<ModelPdf> pdfModels, exportList;
    public Bitmap bitmapStream;
    public Canvas pageCanvas;
    public boolean exporting, pdfReady, hourDefault, hasNibpSamples, dirty;
    public Paint bgPaint, gridPaint3, textPaint3, axisPaint, cursorPaint;
    public PdfDocument pdfDocument2;
    public PdfDocument.Page currentPage;
    public final String unitLabel;
    public final String trendLabel;
    public final int channelId;
    public final RectF[] chartRects2;
    public final ArrayList<ModelEcgItemsPdf> ecgItems, speedItems, amplitudeItems;
    public File trendDir, patientDir, allPagesDir, pdfFile;
    public FileOutputStream pdfOutputStream;
    public CheckBox pdfCheckBox;

    /**
     * Loads nbp.dat for the patient at patientIndex and splits it into fixed-size packets. It
     * fills one time map and one date map, then refills both spinner adapters from them.
     * pdfModels, patientIndex and context must be set first.
     */
    public void fetNibpTimManagData() {
        pdfTimeMap = new HashMap<String, ModelTimePdf>();
        timePdfMap = new HashMap<String, ModelTimePdf>();
        nibpLabels = new String[100];
        currentTimePdf = new ModelTimePdf();
        timePdfList = new ArrayList<ModelTimePdf>();
        allTimes = new ArrayList<ModelTimePdf>();
        try {
            final String nbpPath = pdfModels.get(patientIndex).getpPath() + "/nbp.dat";
            final File file = new File(nbpPath.trim());
            nibpInputStream = new FileInputStream(new File(file.getAbsolutePath()));
            bytesAvailable = nibpInputStream.available();
            nbpData = new byte[bytesAvailable];
            bytesRead = nibpInputStream.read(nbpData, 0, nbpData.length);
            dataLength = nbpData.length;
            // Whole packets only. A file holding 2.5 packets gives bufferCount 2, and the trailing
            // partial bytes are never decoded.
            bufferCount = nbpData.length / AppCons.NIBP_PDF_PACKET_SIZE;
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        // packetsLeft is not changed inside the loop, so the check at the allStartDate step holds
        // on every packet. allStartDate and allStartTime therefore end up with the last packet's
        // values.
        packetsLeft = bufferCount;
        for (int i = 0; i < bufferCount; i++) {
            for (int k = 0; k < AppCons.NIBP_PDF_PACKET_SIZE; k++) {
                // The shared static AppVars.buffnibpsmry is overwritten for every packet. It must
                // be at least NIBP_PDF_PACKET_SIZE bytes long.
                AppVars.buffnibpsmry[k] = (byte) (nbpData[(i * AppCons.NIBP_PDF_PACKET_SIZE) + k] & 0xFF);
            }
            // Decode one NIBP summary packet; the record date and time sit at bytes 9 to 14
            packetWord1 = (int) (AppVars.buffnibpsmry[1] & 0xFF);
            // Big-endian 16-bit value: bytes 0x01 and 0x2C give (1 << 8) | 44 = 300.
            packetWord1 = (packetWord1 << 8) | (int) (AppVars.buffnibpsmry[2] & 0xFF);
            packetWord3 = (int) (AppVars.buffnibpsmry[3] & 0xFF);
            packetWord3 = (packetWord3 << 8) | (int) (AppVars.buffnibpsmry[4] & 0xFF);
            packetByte5 = AppVars.buffnibpsmry[5] & 0xFF;
            packetByte6 = (int) (AppVars.buffnibpsmry[6] & 0xFF);
            recordHour = (int) (AppVars.buffnibpsmry[9] & 0xFF);
            recordMinute = (int) (AppVars.buffnibpsmry[10] & 0xFF);
            // Day and month are stored in reverse order, with the day at byte 14 and the month at
            // byte 13.
            recordDay = (int) (AppVars.buffnibpsmry[14] & 0xFF);
            recordMonth = (int) (AppVars.buffnibpsmry[13] & 0xFF);
            recordYear = (int) (AppVars.buffnibpsmry[11] & 0xFF);
            // The year is big-endian across bytes 11 and 12, in the same way as the words above.
            recordYear = (recordYear << 8) | (int) (AppVars.buffnibpsmry[12] & 0xFF);
            packetByte8 = (int) (AppVars.buffnibpsmry[8] & 0xFF);
            packetByte7 = (int) (AppVars.buffnibpsmry[7] & 0xFF);

            if (i == 0) {
                // Fields are not zero-padded, so 9:05 on 3 March appears as "3/3/…" and "9:5". Two
                // different records can therefore only collide if their values really are equal.
                firstDate = recordDay + "/" + recordMonth + "/" + recordYear;
                firstTime = recordHour + ":" + recordMinute;
            }
            if (packetsLeft == bufferCount) {
                allStartDate = recordDay + "/" + recordMonth + "/" + recordYear;
                allStartTime = recordHour + ":" + recordMinute;
            }
            currentDate = recordDay + "/" + recordMonth + "/" + recordYear;
            deviceLabel = recordHour + ":" + recordMinute;
            currentTimePdf = new ModelTimePdf();
            currentTimePdf.setAllDate(currentDate);
            currentTimePdf.setAllTime(deviceLabel);
            currentTimePdf.setSamples(bufferCount);
            // Keys are the time and date strings, so packets sharing a time, or sharing a date,
            // overwrite each other and leave one entry per distinct value. setSamples stores the
            // total packet count, not a per-entry count.
            pdfTimeMap.put(deviceLabel, currentTimePdf);
            timePdfMap.put(currentDate, currentTimePdf);
        }

        dateAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        dateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        timeAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
        timeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // HashMap iteration order is unspecified, so spinner entries are not guaranteed to be
        // chronological.
        for (Object key : pdfTimeMap.keySet()) {
            timeAdapter.add("" + pdfTimeMap.get(key).getAllTime());
        }
        for (Object key : timePdfMap.keySet()) {
            dateAdapter.add("" + timePdfMap.get(key).getAllDate());
        }
    }

    public void getTrendTime() {
        StringBuffer buffer = null;
        int autoId=sessionManager.getAutoId();
        File fileH = null;
        buffer = new StringBuffer();
        for (int i = 1; i <= autoId; i++) {
            String path = Environment.getExternalStorageDirectory() + "/RecobroBunkData/AutoId_"
                    + "2" + "/PatientData/"+sessionManager.getPtName()+sessionManager.getPtID();
            try {
                String fileNameH = new File(path).getAbsolutePath();
                fileH = new File(fileNameH, "/date.dat");
                // This stream is read and its bytes discarded. Its only effect is to surface a
                // missing or unreadable date.dat as a toast before the line reader below runs.
                InputStream streamP = new FileInputStream(new File(fileNameH, "/date.dat"));
                int datasize = streamP.available();
                streamP.read(new byte[datasize], 0, datasize);
            } catch (Exception e) {
                Toast.makeText(context, "Error here" + e.toString(), Toast.LENGTH_LONG).show();
            }
            try {
                BufferedReader r = new BufferedReader(new FileReader(fileH));
                String line = null;
                // readLine drops line terminators, so records are joined end to end and the fixed
                // 17-character stride must not count newlines.
                while ((line = r.readLine()) != null) {
                    buffer.append(line);
                }
                r.close();
            } catch (Exception e) {
            }
            // Each record is 17 characters long. The pairs at offsets 0-1, 3-4, 6-7, 9-10, 12-13
            // and 15-16 are read, and offsets 2, 5, 8, 11 and 14 are skipped as separators. The
            // buffer must hold at least 180 * 17 = 3060 characters, or substring throws
            // StringIndexOutOfBoundsException.
            for (i = 0; i < 180; i++) {
                byte byte1 = buffer.substring(i * 17, (i * 17) + 1).getBytes()[0];
                byte byte2 = buffer.substring((i * 17) + 1, (i * 17) + 2).getBytes()[0];
                byte byte3 = buffer.substring((i * 17) + 3, (i * 17) + 4).getBytes()[0];
                byte byte4 = buffer.substring((i * 17) + 4, (i * 17) + 5).getBytes()[0];
                byte byte5 = buffer.substring((i * 17) + 6, (i * 17) + 7).getBytes()[0];
                byte byte6 = buffer.substring((i * 17) + 7, (i * 17) + 8).getBytes()[0];
                byte byte7 = buffer.substring((i * 17) + 9, (i * 17) + 10).getBytes()[0];
                byte byte8 = buffer.substring((i * 17) + 10, (i * 17) + 11).getBytes()[0];
                byte byte9 = buffer.substring((i * 17) + 12, (i * 17) + 13).getBytes()[0];
                byte byte10 = buffer.substring((i * 17) + 13, (i * 17) + 14).getBytes()[0];
                byte byte11 = buffer.substring((i * 17) + 15, (i * 17) + 16).getBytes()[0];
                byte byte12 = buffer.substring((i * 17) + 16, (i * 17) + 17).getBytes()[0];

            }
        }
    }

    /**
     * Builds the path only and does not create the file.
     */
    public String fetchTrendFile() {
        return context.getFilesDir().getAbsolutePath()+"/td.dat";
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that this pair replaces the default exit animation.
        overridePendingTransition(R.anim.from_left_in, R.anim.from_right_out);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public void finishEcgPdfPage(final int pageNumber) {
        pdfLineCount = 0;
        // mkdir creates one level only, so the order Ecg_File, then Current Page, then the patient
        // folder is required. If it were reordered, the child mkdir would fail.
        trendDir = new File(Environment.getExternalStorageDirectory(), "/Ecg_File");
        if (!trendDir.exists()) {
            trendDir.mkdir();
        }
        allPagesDir = new File(trendDir + "/Current Page");
        if (!allPagesDir.exists()) {
            allPagesDir.mkdir();
        }
        currentPagePath = allPagesDir.getAbsolutePath();
        patientDirPath = currentPagePath + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId();
        patientDir = new File(patientDirPath);
        if (!patientDir.exists()) {
            patientDir.mkdir();
        }
        // pdfFile must already be assigned. Only the folders are created here, and pdfFile's own
        // path is not built from them.
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Adds pageCount entries that all point at the same pdfFile.
        for (int i = 0; i < pageCount; i++) {
            final ModelPdf pdfExport = new ModelPdf();
            pdfExport.setTrendFilePath(pdfFile);
            exportList.add(pdfExport);
        }
        try {
            pdfOutputStream = new FileOutputStream(pdfFile);
            if (pdfOutputStream != null) {
                pdfDocument2.writeTo(pdfOutputStream);
            }
        } catch (Exception e) {
        }
        // After close, pdfDocument2 cannot start or write pages, so a fresh PdfDocument is needed
        // before the next export.
        pdfDocument2.close();
    }

    public void finishNibpEcgDetail() {
        // Finishes the open page first, because writeTo fails while a page is still open.
        pdfDocument2.finishPage(currentPage);
        trendDir = new File(Environment.getExternalStorageDirectory(), "/Ecg_File");
        if (!trendDir.exists()) {
            trendDir.mkdir();
        }
        allPagesDir = new File(trendDir + "/Current Page");
        if (!allPagesDir.exists()) {
            allPagesDir.mkdir();
        }
        currentPagePath = allPagesDir.getAbsolutePath();
        patientDirPath = currentPagePath + "/" + pdfModels.get(patientIndex).getpName() + pdfModels.get(patientIndex).getPtId();
        patientDir = new File(patientDirPath);
        if (!patientDir.exists()) {
            patientDir.mkdir();
        }
        if (!pdfFile.exists()) {
            try {
                pdfFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < pageCount; i++) {
            final ModelPdf pdfExport = new ModelPdf();
            pdfExport.setTrendFilePath(pdfFile);
            exportList.add(pdfExport);
        }
        try {
            pdfOutputStream = new FileOutputStream(pdfFile);
            if (pdfOutputStream != null) {
                pdfDocument2.writeTo(pdfOutputStream);
            }
        } catch (Exception e) {
        }
        pdfDocument2.close();
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public PdfDocument.Page initEcgPdfPage(int totalPages, int pageNumber) {
        bitmapStream = Bitmap.createBitmap(AppVars.MaxHeightPdf, AppVars.MaxWidthPdf, Bitmap.Config.ARGB_8888);
        pageCanvas = new Canvas(bitmapStream);
        pageCanvas.drawBitmap(bitmapStream, 0, 0, null);
        PdfDocument.PageInfo currentPageInfo = new PdfDocument.PageInfo.Builder(AppVars.MaxWidthPdf, AppVars.MaxHeightPdf, AppVars.pageNumberEcgStPdf).create();
        PdfDocument.Page page = pdfDocument2.startPage(currentPageInfo);
        pageCanvas = page.getCanvas();
        amplitudeMmPerMv = amplitudeItems.get(sessionManager.getStEcgAmptPs()).getStecgPixelPerVal();
        textPaint3.setTextSize(20);
        bgPaint.setTextSize(30);
        pageCanvas.drawBitmap(bitmapStream, 10, 20, textPaint3);
        AppVars.strHspNamePdf = (pdfModels.get(patientIndex).getHospitalName());
        final String patientNamee = "Name: " + pdfModels.get(patientIndex).getpName() + "..";
        // Capped at 20 characters, including the 6 of "Name: " and the 2 of "..". Names of up to
        // 12 characters show in full, and longer ones lose the dots and their tail.
        AppVars.strPtNamePdf = (patientNamee.substring(0, Math.min(patientNamee.length(), 20)));
        AppVars.strPtIdpdf = ("ID: " + pdfModels.get(patientIndex).getPtId());
        AppVars.strAgePtPdf = (pdfModels.get(patientIndex).getpAge() + "/" + pdfModels.get(patientIndex).getpSex());
        pageCanvas.drawText(AppVars.strHspNamePdf, (float) (AppVars.MaxWidthPdf / 2), 25, bgPaint);
        pageCanvas.drawText(AppVars.strPtIdpdf, 90, 50, textPaint3);
        pageCanvas.drawText(AppVars.strPtNamePdf, 360, 50, textPaint3);
        pageCanvas.drawText(AppVars.strAgePtPdf, 630, 50, textPaint3);
        pageCanvas.drawText("Speed:- " + speedItems.get(sessionManager.getSeedPos()).getSweepSPeed(), 900, 50, textPaint3);
        pageCanvas.drawText("Wave:- " + ecgItems.get(sessionManager.getWavePosition()).getWaveName(), 1170, 50, textPaint3);
        pageCanvas.drawText("Amplitude:- " + amplitudeMmPerMv + " mm/mv", 1440, 50, textPaint3);
        final Date currentDate = Calendar.getInstance().getTime();
        final SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy");
        final String dateToStr = "Date: " + format.format(currentDate);
        pageCanvas.drawText(dateToStr, AppVars.MaxWidthPdf - 230, 50, textPaint3);
        pageCanvas.drawText("Acme Devices(App Version-1.10)", AppVars.MaxWidthPdf - 400, AppVars.MaxHeightPdf - 8, textPaint3);
        pageCanvas.drawText("Note:-", 30, AppVars.MaxHeightPdf - 8, textPaint3);
        pageCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        gridPaint3.setColor(Color.rgb(0, 255, 0));
        pageCanvas.drawLine(40, 64, AppVars.MaxWidthPdf - 40 - 8, 64, gridPaint3);
        pageCanvas.drawLine(40, 64, 40, AppVars.MaxHeightPdf - 40, gridPaint3);
        pageCanvas.drawLine(AppVars.MaxWidthPdf - 40 - 8, 64, AppVars.MaxWidthPdf - 40 - 8, AppVars.MaxHeightPdf - 40, gridPaint3);
        pageCanvas.drawLine(40, AppVars.MaxHeightPdf - 40, AppVars.MaxWidthPdf - 40 - 8, AppVars.MaxHeightPdf - 40, gridPaint3);
        // Tick marks along the top edge of the grid
        float dWidth = 0;
        // The tick count scales with tickSpacing itself. A spacing of 8 gives 104 ticks covering
        // 832 units from x = 40.
        for (int i = 0; i < tickSpacing * 13; i++) {
            pageCanvas.drawLine(40 + dWidth, 64, 40 + dWidth, 110, gridPaint3);
            dWidth = (float) (dWidth + tickSpacing);
        }
        // Copied into final locals so the Runnable below can capture them.
        final int dstCurrentpage = pageNumber;
        final int dstTotalpage = totalPages;
        // View updates must run on the UI thread, and this method can be reached off it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AppVars.RecobroCheckRunningPdf) {
                    getRoomText(Trends.this).setVisibility(View.VISIBLE);

                    getRoomText(Trends.this).setText("Total Page-" + (1 - dstCurrentpage) + "/" + dstTotalpage);
                }
                getPatientIdText(Trends.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getRoomText(Trends.this).setVisibility(View.VISIBLE);
                        AppVars.RecobroCheckRunningPdf = true;
                        if (getBottomSheet(Trends.this).isShowing()) {
                            getBottomSheet(Trends.this).dismiss();
                        }
                    }
                });
                getRoomText(Trends.this).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        getRoomText(Trends.this).setVisibility(View.GONE);
                        if (!getBottomSheet(Trends.this).isShowing()) {
                            getBottomSheet(Trends.this).show();
                        }

                    }
                });
                getAgeText(Trends.this).setText("Total Page-" + dstCurrentpage + "/" + dstTotalpage);
            }
        });
        // Vertical grid: dotted minor columns, every fifth column a solid line, every fifth solid line brighter
        int countHoriX = 48, countX = 0, countY = 0;
        // Columns run every 8 units from x = 48. Four columns of single-point dots are followed by
        // a solid line, so solid lines fall every 40 units (80, 120, 160…). Every fifth solid line
        // is bright green, first at 240 and then every 200 units.
        for (int dX = countHoriX; dX < AppVars.MaxWidthPdf - 40; dX += 8) {
            countX++;
            if (countX <= 4) {
                gridPaint3.setColor(Color.rgb(0, 64, 0));
                for (int dY = 72; dY < AppVars.MaxHeightPdf - 40; dY += 8) {
                    // A zero-length line draws a single dot.
                    pageCanvas.drawLine(dX, dY, dX, dY, gridPaint3);
                }
            } else {
                countY++;
                if (countY > 4) {
                    gridPaint3.setColor(Color.rgb(0, 255, 0));
                    countY = 0;
                } else {
                    gridPaint3.setColor(Color.rgb(0, 128, 0));
                }
                pageCanvas.drawLine(dX, 64, dX, AppVars.MaxHeightPdf - 40, gridPaint3);
                countX = 0;
            }
        }
        // Horizontal grid lines
        int countHoriY = 64, y = 0;
        // Rows run every 40 units from y = 104, matching the 40-unit solid column spacing. Every
        // fifth row is bright: 104, 144, 184 and 224 are dim, and 264 is bright.
        for (int dY = countHoriY + 40; dY < AppVars.MaxHeightPdf - 40; dY += 40) {
            y++;
            if (y > 4) {
                gridPaint3.setColor(Color.rgb(0, 255, 0));
                y = 0;
            } else {
                gridPaint3.setColor(Color.rgb(0, 128, 0));
            }
            pageCanvas.drawLine(40, dY, AppVars.MaxWidthPdf - 40 - 8, dY, gridPaint3);
        }
        return page;
    }

    /**
     * Returns hourDefault only when neither exporting nor hasNibpSamples is set. Otherwise it
     * always returns true.
     */
    public boolean getHourEcgPdf() {
        if (!exporting && !hasNibpSamples) {
            return hourDefault;
        }
        return true;
    }

    @Override
    public void getListScalePos(int pos) {
        for (int i = 0; i < scaleModels.size(); i++) {
            scaleModels.get(i).setChecked(false);
        }
        scalePosition = pos;
        scaleModels.get(pos).setChecked(true);
        scaleAdapter.notifyDataSetChanged();
    }

    public void setTrendLabels() {
        // trendColor must have at least five entries. Slot 4 carries the text colour for both
        // labels.
        trendColor[4] = trendTextColor;
        Header.setTextColor(trendColor[4]);
        trendColor[4] = trendTextColor;
        lowText.setTextColor(trendColor[4]);
        applyTrendScales();

        // Built after applyTrendScales because the array stores the string references current at
        // this moment. Later changes to HR_SCALE_UL and the others only show up when this method
        // runs again.
        trendCentre = new String[]{HR_SCALE_UL, HR_HEAD, HR_SCALE_LL, ST_SCALE_UL, HR_HEAD, ST_I_HEAD, ST_II_HEAD, ST_III_HEAD, ST_SCALE_LL,
                SPO2_SCALE_UL, "Spo2", SPO2_SCALE_LL, SDM_SCALE_UL, IBP_LBL, "S", "M", "D", SDM_SCALE_LL,
                BR_SCALE_UL, BR_Head, ET_Head, I_Head, BR_SCALE_LL, TEMP_SCALE_UL, T1_Head, T2_Head, TEMP_SCALE_LL,
                DATE_SCALE_UL, "TIME", DATE_SCALE_LL};

        // The PDF layout has 24 slots and has no ST group, so its indices do not line up with
        // trendCentre.
        trendCentrepdf = new String[]{AppVars.HR_SCALE_UL_pdf, "Hr", AppVars.HR_SCALE_LL_pdf, AppVars.SPO2_SCALE_UL_pdf, "Spo2", AppVars.SPO2_SCALE_LL_pdf, AppVars.SDM_SCALE_UL_pdf, AppVars.IBP_LBL_pdf, "S", "M", "D",
                AppVars.SDM_SCALE_LL_pdf, AppVars.BR_SCALE_UL_pdf, BR_Head_pdf, ET_Head_pdf, I_Head_pdf, AppVars.BR_SCALE_LL_pdf, AppVars.TEMP_SCALE_UL_pdf, T1_Head_pdf,
                T2_Head_pdf, AppVars.TEMP_SCALE_LL_pdf, AppVars.DATE_SCALE_UL_pdf, "Minutes", AppVars.DATE_SCALE_LL_pdf};
    }
}
