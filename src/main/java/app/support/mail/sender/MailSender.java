/*
 * Speaks plain SMTP over a Socket. It reads the greeting, then sends EHLO, MAIL FROM, RCPT TO and
 * DATA, then the MIME text, the lone dot and QUIT, and checks each reply code through expect.
 * message builds a multipart mail whose parts are all base64, wrapped at 76 characters. Any
 * failure is logged and turns into false rather than an exception.
 */
package app.support.mail.sender;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Sends the feedback and log mails, with their files attached, over SMTP. The mail server comes
 * from the settings "mail.smtp.host" and "mail.smtp.port" (system properties), so that runs and
 * tests here point it at this machine. Each call blocks until the server has answered: call it off
 * the main thread.
 */
public class MailSender {
    /**
     * System properties, read anew at each send, so a change applies to the next mail; when unset,
     * the defaults below are used.
     */
    public static final String SETTING_HOST = "mail.smtp.host";
    public static final String SETTING_PORT = "mail.smtp.port";

    private static final String TAG = "MailSender";
    private static final String DEFAULT_HOST = "smtp.contoso.com";
    private static final int DEFAULT_PORT = 25;
    private static final String FROM = "app-feedback@contoso.com";
    /** Where feedback and logs go. */
    private static final String TO_DEFAULT = "feedback@contoso.com";
    /** Where feedback from the partner's cameras goes. */
    private static final String TO_PARTNER = "feedback@northwind.com";
    /**
     * Serves as the connect timeout and as the read timeout for every reply, so a silent server
     * ends the send after 30 seconds at any step.
     */
    private static final int TIMEOUT_MS = 30 * 1000;

    /** Sends a log mail to the default address; true when the server accepted it. */
    public static boolean send(Context context, String subject, String body, String[] attachments) {
        return sendTo(TO_DEFAULT, subject, body, attachments);
    }

    public static boolean sendToDefault(Context context, String subject, String body, String[] attachments) {
        return sendTo(TO_DEFAULT, subject, body, attachments);
    }

    public static boolean sendToPartner(Context context, String subject, String body, String[] attachments) {
        return sendTo(TO_PARTNER, subject, body, attachments);
    }

    private static boolean sendTo(String to, String subject, String body, String[] attachments) {
        String host = System.getProperty(SETTING_HOST, DEFAULT_HOST);
        int port = Integer.parseInt(System.getProperty(SETTING_PORT, String.valueOf(DEFAULT_PORT)));
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), TIMEOUT_MS);
            socket.setSoTimeout(TIMEOUT_MS);
            BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.US_ASCII));
            OutputStream out = socket.getOutputStream();
            // The server speaks first with its 220 greeting. The commands then go one at a time,
            // each waiting for its reply.
            expect(in, 220);
            command(out, in, "EHLO localhost", 250);
            command(out, in, "MAIL FROM:<" + FROM + ">", 250);
            // expect also takes 251 here, a recipient the server will forward.
            command(out, in, "RCPT TO:<" + to + ">", 250);
            command(out, in, "DATA", 354);
            // Not flushed on its own: the flush after the dot line sends both. The message ends
            // with CRLF, so the dot line forms the end of data. Every message line starts with a
            // header name, "--" or base64 characters, so none begins with a dot that could end the
            // data early.
            out.write(message(to, subject, body, attachments).getBytes(StandardCharsets.US_ASCII));
            command(out, in, ".", 250);
            command(out, in, "QUIT", 221);
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "mail to " + to + " via " + host + ":" + port + " failed", e);
            return false;
        }
    }

    /** The MIME message: the body as UTF-8 text, then each attachment that exists, in base64. */
    private static String message(String to, String subject, String body, String[] attachments) throws IOException {
        // nanoTime makes the boundary differ from call to call. Base64 has no underscore, so no
        // encoded part can contain the boundary.
        String boundary = "=_part_" + System.nanoTime();
        StringBuilder sb = new StringBuilder();
        sb.append("From: <").append(FROM).append(">\r\n");
        sb.append("To: <").append(to).append(">\r\n");
        // An encoded word keeps a non-ASCII subject inside the ASCII header; a null subject
        // becomes =?UTF-8?B??=.
        sb.append("Subject: =?UTF-8?B?").append(base64(subject == null ? "" : subject)).append("?=\r\n");
        // Locale.US keeps the day and month names in English whatever the phone's language.
        sb.append("Date: ").append(new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date())).append("\r\n");
        sb.append("MIME-Version: 1.0\r\n");
        sb.append("Content-Type: multipart/mixed; boundary=\"").append(boundary).append("\"\r\n\r\n");
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Type: text/plain; charset=UTF-8\r\n");
        sb.append("Content-Transfer-Encoding: base64\r\n\r\n");
        appendWrapped(sb, base64(body == null ? "" : body));
        if (attachments != null) {
            for (String path : attachments) {
                File file = path == null ? null : new File(path);
                // Null paths, missing files and directories are skipped without notice.
                if (file == null || !file.isFile()) {
                    continue;
                }
                sb.append("--").append(boundary).append("\r\n");
                sb.append("Content-Type: application/octet-stream; name=\"").append(file.getName()).append("\"\r\n");
                sb.append("Content-Disposition: attachment; filename=\"").append(file.getName()).append("\"\r\n");
                sb.append("Content-Transfer-Encoding: base64\r\n\r\n");
                // The whole file is read into memory. A read error throws out of message after
                // DATA was accepted, and the send returns false.
                appendWrapped(sb, Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP));
            }
        }
        sb.append("--").append(boundary).append("--\r\n");
        return sb.toString();
    }

    /**
     * NO_WRAP yields a single line; appendWrapped adds the line breaks.
     */
    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    private static void appendWrapped(StringBuilder sb, String base64) {
        // MIME base64 lines hold at most 76 characters: 100 characters give lines of 76 and 24,
        // and an empty string adds nothing.
        for (int i = 0; i < base64.length(); i += 76) {
            sb.append(base64, i, Math.min(base64.length(), i + 76)).append("\r\n");
        }
    }

    private static void command(OutputStream out, BufferedReader in, String line, int expected) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
        expect(in, expected);
    }

    /** Reads one reply, with its continuation lines, and checks its code. */
    private static void expect(BufferedReader in, int expected) throws IOException {
        String line;
        // A multiline reply marks every line but the last with '-' after the code, as in 250-SIZE;
        // only the final line is checked.
        do {
            line = in.readLine();
            // readLine returns null once the server closes the connection, and a shorter line
            // cannot hold a code.
            if (line == null || line.length() < 3) {
                throw new IOException("connection closed, expected " + expected);
            }
        } while (line.length() > 3 && line.charAt(3) == '-');
        int code = Integer.parseInt(line.substring(0, 3));
        if (code != expected && !(expected == 250 && code == 251)) {
            throw new IOException("server answered " + line + ", expected " + expected);
        }
    }
}
