/*
 * Builds a multipart/form-data POST by hand. The constructor opens the connection and its request
 * stream, addFormField writes one text part per call, and finish writes the closing boundary,
 * checks the status and returns the decoded body. Calls must come in that order, and finish only
 * once, since it closes the stream and disconnects.
 */
package syvitor.tele_patient.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a multipart/form-data POST of text fields and returns the response body.
 */
public class MultipartUtility {
    private static final String LINE = "\r\n";
    /**
     * The millisecond time makes the delimiter, and it must not occur inside any field value.
     */
    private final String boundary = "----FormBoundary" + System.currentTimeMillis();
    private final HttpURLConnection connection;
    private final String charset;
    private final OutputStream out;

    public MultipartUtility(String requestURL, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        out = connection.getOutputStream();
    }

    public void addFormField(String name, String value) throws IOException {
        String part = "--" + boundary + LINE
                + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE
                + "Content-Type: text/plain; charset=" + charset + LINE + LINE
                + (value == null ? "" : value) + LINE;
        out.write(part.getBytes(charset));
    }

    /**
     * Closes the form and returns the body of a 200 answer; any other status is an IOException.
     */
    public String finish() throws IOException {
        out.write(("--" + boundary + "--" + LINE).getBytes(charset));
        out.close();
        int status = connection.getResponseCode();
        // Any status other than exactly 200, such as 201 or 204, becomes an IOException.
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned status: " + status);
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = connection.getInputStream()) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                body.write(buffer, 0, n);
            }
        }
        connection.disconnect();
        // The body is decoded once after all reads, so a multibyte character split across two
        // reads stays intact.
        return body.toString(charset);
    }
}
