/*
 * A Robolectric shadow for PdfDocument that renders pages to bitmaps and writes them out as a
 * minimal PDF. startPage makes a white bitmap of the page size and returns a Page whose Canvas
 * draws on it; finishPage runs the Page's own finish step and keeps that bitmap. writeTo turns the
 * kept bitmaps into a PDF with one full-page JPEG per page, and stores them in the static list
 * written so tests can read pixels. Pages must alternate start and finish, and close stops every
 * later call except getPages.
 */
package syvitor.tele_patient.trends;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Robolectric has no PdfDocument natives; this shadow draws each page on a bitmap canvas and writes
 * a real PDF (one JPEG image per page), so the app's PDF tasks run under test as on a device.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /** The pages of the document last written, as drawn. */
    public static List<Bitmap> written = new ArrayList<>();
    /**
     * Kept in step with bitmaps: index i of each list describes the same finished page.
     */
    private final List<PdfDocument.PageInfo> pages = new ArrayList<>();
    private final List<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Non-null only between startPage and finishPage, which is how an unfinished page is detected.
     */
    private Bitmap current;
    private boolean closed;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo info) throws Exception {
        if (closed) throw new IllegalStateException("document is closed!");
        if (current != null) throw new IllegalStateException("current page not finished!");
        current = Bitmap.createBitmap(info.getPageWidth(), info.getPageHeight(), Bitmap.Config.ARGB_8888);
        // A new bitmap is transparent, so blank areas are filled white like paper.
        current.eraseColor(Color.WHITE);
        // Page's constructor is not accessible from here, so it is opened through reflection.
        Constructor<PdfDocument.Page> page = PdfDocument.Page.class.getDeclaredConstructor(Canvas.class, PdfDocument.PageInfo.class);
        page.setAccessible(true);
        return page.newInstance(new Canvas(current), info);
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) throws Exception {
        if (closed) throw new IllegalStateException("document is closed!");
        // Runs Page's own private finish step, which the real finishPage performs before the page
        // is stored.
        Method finish = PdfDocument.Page.class.getDeclaredMethod("finish");
        finish.setAccessible(true);
        finish.invoke(page);
        pages.add(page.getInfo());
        bitmaps.add(current);
        current = null;
    }

    @Implementation
    protected List<PdfDocument.PageInfo> getPages() {
        return Collections.unmodifiableList(pages);
    }

    @Implementation
    protected void close() {
        closed = true;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        if (closed) throw new IllegalStateException("document is closed!");
        // A copy, so pages added later do not change what tests read from written.
        written = new ArrayList<>(bitmaps);
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<>();
        int n = bitmaps.size();
        StringBuilder kids = new StringBuilder();
        // Object numbering: 1 is the catalog, 2 is the page tree, and page i takes 3+3i (page),
        // 4+3i (content) and 5+3i (image). For two pages the kids are "3 0 R 6 0 R". The object
        // calls below must follow this order, because each number comes from the count of recorded
        // offsets.
        for (int i = 0; i < n; i++) kids.append(3 + 3 * i).append(" 0 R ");
        text(pdf, "%PDF-1.4\n");
        object(pdf, offsets, "<< /Type /Catalog /Pages 2 0 R >>");
        object(pdf, offsets, "<< /Type /Pages /Kids [" + kids + "] /Count " + n + " >>");
        for (int i = 0; i < n; i++) {
            Bitmap b = bitmaps.get(i);
            int w = b.getWidth(), h = b.getHeight();
            object(pdf, offsets, "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Resources << /XObject << /Im0 "
                    + (5 + 3 * i) + " 0 R >> >> /Contents " + (4 + 3 * i) + " 0 R >>");
            // The cm operator scales the unit image square to w by h from the origin, so the JPEG
            // fills the MediaBox.
            String draw = "q " + w + " 0 0 " + h + " 0 0 cm /Im0 Do Q";
            // The stream text is ASCII, so its char count equals its byte length.
            object(pdf, offsets, "<< /Length " + draw.length() + " >>\nstream\n" + draw + "\nendstream");
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // DCTDecode below lets PDF readers use these JPEG bytes as they are.
            b.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
            // The image object is written by hand because its body is binary rather than a String.
            // The offset is taken first so the xref points at its "obj" line.
            offsets.add(pdf.size());
            text(pdf, offsets.size() + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + w + " /Height " + h
                    + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.size() + " >>\nstream\n");
            jpeg.writeTo(pdf);
            text(pdf, "\nendstream\nendobj\n");
        }
        // startxref must hold the byte position where the xref table begins.
        int xref = pdf.size();
        // Entry 0 is the free-list head, hence the size of offsets+1. Each entry is exactly 20
        // bytes: a 10-digit offset, a 5-digit generation and "n" with their spaces and newline.
        StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) table.append(String.format("%010d 00000 n \n", o));
        text(pdf, table + "trailer\n<< /Size " + (offsets.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + xref + "\n%%EOF\n");
        pdf.writeTo(out);
    }

    /**
     * Records the byte offset before writing, so the object's number is its 1-based place in
     * offsets.
     */
    private static void object(ByteArrayOutputStream pdf, List<Integer> offsets, String body) {
        offsets.add(pdf.size());
        text(pdf, offsets.size() + " 0 obj\n" + body + "\nendobj\n");
    }

    private static void text(ByteArrayOutputStream pdf, String s) {
        // ISO-8859-1 maps each char to one byte, so pdf.size() offsets match what the strings
        // contain.
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        pdf.write(b, 0, b.length);
    }
}
