package syvitor.tele_patient.MainCode;

import android.content.Context;

import java.io.File;
import java.io.RandomAccessFile;

/**
 * Reads trend pages for the Trends screen and for the server's trend requests.
 *
 * The trend file {@link AppCons#filesName} under {@link AppCons#trendPath} holds one record of
 * {@link #RECORD_VALUES} monitor values a second; every {@link #POINT_RECORDS}th record is a trend
 * point, whose {@link #DATE_RECORD_SIZE}-character stamp ("dd/mm/yy hh:mm:ss") is the next one in
 * {@link AppCons#fileDate}. A page is half an hour, {@link #PAGE_RECORDS} points, each mapped to a
 * {@link AppCons#TREND_PACKET_SIZE}-byte record (a byte per trend channel, as the server's pages
 * have them). Page 0 is the newest page, page 1 the one before it, and so on.
 *
 * getRecobroTrend(page, false) decodes the page into AppVars.tempTrendPara / tempTrendDate for the
 * chart; getRecobroTrend(page, true) also queues the raw page in AppVars.TrendUploadBuffer and
 * SocketSenderService's TrendTx* ring so that its trend task sends it (class 05, command 16).
 */
public class PResolver {

    /** Points on one trend page; Trends positions a short page against 180 (adjustTrendStart). */
    public static final int PAGE_RECORDS = 180;
    /** Monitor values in one td.dat record (PARA_INFO bytes 6-61), as extractTrendPara1 indexes them. */
    public static final int RECORD_VALUES = 56;
    /** td.dat records to a trend point and to a date.dat stamp. */
    public static final int POINT_RECORDS = 10;
    /** Characters of one time stamp in the date file, as CreatePdfFile parses them. */
    public static final int DATE_RECORD_SIZE = 17;

    /** Patient id bytes (the session's patient id, NUL-padded); read as new String(PResolver.patientIdBytes).trim(). */
    public static byte[] patientIdBytes = new byte[16];
    /** Index of the next column written into the display buffers; Trends resets it to 0. */
    public static int writeColumn = 0;
    /** Records on the page last loaded (at most PAGE_RECORDS). */
    public static int trendSize = 0;

    /** NIBP settings packet: payload length, cuff type position and cuff value position (offsets after byte 4). */
    public static int nibpDataLen = 2;
    public static int cuffTypePos = 0;
    public static int cuffValuePos = 1;

    public final Context context;
    public final TrendBufferFilledHolder listener;

    public PResolver(Context context) {
        this(context, null);
    }

    public PResolver(Context context, Trends trends) {
        this.context = context;
        this.listener = new TrendBufferFilledHolder(trends);
        byte[] id = SessionManagement.getInstance().getPtID().getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        patientIdBytes = java.util.Arrays.copyOf(id, Math.max(16, id.length));
    }

    public static int recordSize() {
        return AppCons.TREND_PACKET_SIZE;
    }

    public static File trendFile() {
        return new File(AppCons.trendPath, AppCons.filesName);
    }

    public static File dateFile() {
        return new File(AppCons.trendPath, AppCons.fileDate);
    }

    /**
     * Loads trend page {@code page} (0 = newest). With upload the raw page is queued for the socket
     * service; otherwise it is decoded into the chart buffers and the Trends screen is told.
     */
    public synchronized void getRecobroTrend(int page, boolean upload) {
        int size = recordSize();
        byte[] data = new byte[0];
        byte[] dates = new byte[0];
        File tf = trendFile();
        try {
            if (tf.exists()) {
                long points = (tf.length() / RECORD_VALUES + POINT_RECORDS - 1) / POINT_RECORDS;
                // Trends counts the file in pages of 122400 (TrendFileSize / 122400 > pageNum + 1
                // lets it go one page older), so the size is given in that measure.
                AppVars.TrendFileSize = (points + PAGE_RECORDS - 1) / PAGE_RECORDS * 122400L;
                long end = points - (long) page * PAGE_RECORDS;
                long start = Math.max(0, end - PAGE_RECORDS);
                if (end > 0) {
                    int block = POINT_RECORDS * RECORD_VALUES;
                    byte[] values = readRange(tf, start * block, (int) ((end - start) * block));
                    data = new byte[(int) (end - start) * size];
                    for (int r = 0; r < end - start; r++) {
                        point(values, r * block, data, r * size);
                    }
                    File df = dateFile();
                    if (df.exists()) {
                        dates = readRange(df, start * DATE_RECORD_SIZE, (int) ((end - start) * DATE_RECORD_SIZE));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            data = new byte[0];
        }
        if (upload) {
            queueUpload(data);
        } else {
            decode(data, dates);
        }
    }

    /** Decodes the page the server sent (AppVars.TrendBufferFromApi) into the chart buffers. */
    public synchronized void loadTrend() {
        int rows = AppVars.TrendBufferFromApi.length;
        int size = AppCons.TREND_PACKET_SIZE;
        int used = 0;
        for (int i = 0; i < rows; i++) {
            boolean any = false;
            for (int j = 0; j < size && !any; j++) {
                any = AppVars.TrendBufferFromApi[i][j] != 0;
            }
            if (any) used = i + 1;
        }
        byte[] data = new byte[used * size];
        for (int i = 0; i < used; i++) {
            for (int j = 0; j < size; j++) {
                data[i * size + j] = (byte) AppVars.TrendBufferFromApi[i][j];
            }
        }
        decode(data, new byte[0]);
    }

    /**
     * One trend point: the record's values at {@code from} mapped to a byte per trend channel at
     * {@code at}, as Trends.extractTrendPara1 maps them (HR by its source, SpO2, temperatures,
     * CO2, IBP and NIBP S/D/M).
     */
    private static void point(byte[] values, int from, byte[] out, int at) {
        int[] p = values(values, from);
        boolean nibp = (p[16] & 0x40) > 0 && p[9] != 0;
        int hr = p[34] == 0 ? p[33] : p[34] < 5 ? p[32] : p[34] == 5 ? p[20] : 0;
        int[] channels = {0, hr, p[21], p[25] + (p[24] & 1) * 256, p[27] + (p[26] & 1) * 256,
                p[28] != 255 ? p[19] : p[18], p[28] == 255 ? 0 : p[28], p[29] == 255 ? 0 : p[29],
                ibp(p, 0), ibp(p, 4), nibp ? p[9] : 0, nibp ? p[9] : 0, ibp(p, 2), ibp(p, 6),
                nibp ? p[11] : 0, nibp ? p[11] : 0, ibp(p, 12), ibp(p, 14), nibp ? p[17] : 0, nibp ? p[17] : 0};
        for (int ch = 0; ch < channels.length; ch++) {
            out[at + ch] = (byte) channels[ch];
        }
    }

    /** The td.dat record at {@code from}: its RECORD_VALUES values, 0-255. */
    public static int[] values(byte[] record, int from) {
        int[] p = new int[RECORD_VALUES];
        for (int k = 0; k < p.length; k++) {
            p[k] = record[from + k] & 0xFF;
        }
        return p;
    }

    /** An IBP value: the low byte after bit 0 of the high one; 301, the monitor's no value, gives 0. */
    private static int ibp(int[] p, int high) {
        int value = p[high + 1] + (p[high] & 1) * 256;
        return value == 0x12D ? 0 : value;
    }

    private void decode(byte[] data, byte[] dates) {
        int size = recordSize();
        int slots = Math.min(AppVars.tempTrendPara.length, size);
        for (int ch = 0; ch < AppVars.tempTrendPara.length; ch++) {
            java.util.Arrays.fill(AppVars.tempTrendPara[ch], 0);
        }
        java.util.Arrays.fill(AppVars.tempTrendDate, null);
        trendSize = Math.min(data.length / size, PAGE_RECORDS);
        // Trends (adjustTrendStart, drawCursor) spreads a page over the window: a record takes
        // windowSize / 180 columns (windowSize / 176 on a page of 176), a short page ends at the right.
        float columns = AppVars.windowSize / (trendSize == 176 ? 176 : PAGE_RECORDS);
        int width = Math.round(trendSize * columns);
        for (writeColumn = 0; writeColumn < width; writeColumn++) {
            int record = (int) (writeColumn / columns);
            for (int ch = 0; ch < slots; ch++) {
                AppVars.tempTrendPara[ch][writeColumn] = data[record * size + ch] & 0xFF;
            }
            int d = record * DATE_RECORD_SIZE;
            if (d + DATE_RECORD_SIZE <= dates.length) {
                AppVars.tempTrendDate[writeColumn] = new String(dates, d, DATE_RECORD_SIZE);
            }
        }
        AppVars.isPArrayFull = true;
        AppVars.RedrawTrends = true;
        AppVars.showLoading = false;
        listener.filled();
    }

    private static void queueUpload(byte[] data) {
        int slot = SocketSenderService.TrendTxWr & 15;
        byte[] target = AppVars.TrendUploadBuffer[slot];
        int len = Math.min(data.length, target.length);
        System.arraycopy(data, 0, target, 0, len);
        SocketSenderService.TrendTxInd[slot] = len;
        SocketSenderService.TrendTxPtr[slot] = 0;
        SocketSenderService.TrendTxRand[slot] = Trends.RANDOM_NUM;
        SocketSenderService.TrendTxWr = (slot + 1) & 15;
        SocketSenderService.TrendTxDue++;
    }

    private static byte[] readRange(File file, long offset, int length) throws java.io.IOException {
        // A file shorter than the range asked for (the date file's last stamps) gives what it has.
        byte[] out = new byte[(int) Math.max(0, Math.min(length, file.length() - offset))];
        try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
            raf.seek(offset);
            raf.readFully(out);
        }
        return out;
    }

    /** Tells the Trends screen (when there is one) that the page buffers are filled. */
    public static final class TrendBufferFilledHolder {
        public final Trends trends;

        public TrendBufferFilledHolder(Trends trends) {
            this.trends = trends;
        }

        public void filled() {
            if (trends != null) {
                trends.runOnUiThread(trends::trendBufferFilled);
            }
        }
    }
}
