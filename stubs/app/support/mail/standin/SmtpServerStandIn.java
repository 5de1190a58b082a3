/*
 * Serves one connection at a time on a single daemon thread, so a second client waits until the
 * first session ends. Any command besides HELO/EHLO, MAIL, RCPT, DATA, RSET, NOOP and QUIT, such
 * as AUTH or STARTTLS, gets 502, where a server that offers those would accept them.
 */
package app.support.mail.standin;

import app.support.mail.sender.MailSender;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the mail server that MailSender sends the feedback and log mails to, which cannot
 * be had here: a small SMTP server on 127.0.0.1 (a free port) that accepts every message and keeps
 * it in memory. pointMailSenderHere() sets MailSender's settings to it.
 */
public class SmtpServerStandIn implements Closeable {

    /** One accepted message: the envelope and the raw message text. */
    public static class Message {
        public final String from;
        public final List<String> recipients;
        public final String data;

        Message(String from, List<String> recipients, String data) {
            this.from = from;
            this.recipients = recipients;
            this.data = data;
        }
    }

    private final ServerSocket server;
    private final List<Message> messages = Collections.synchronizedList(new ArrayList<Message>());

    public SmtpServerStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "smtp-stand-in");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return server.getLocalPort();
    }

    public void pointMailSenderHere() {
        System.setProperty(MailSender.SETTING_HOST, "127.0.0.1");
        System.setProperty(MailSender.SETTING_PORT, String.valueOf(getPort()));
    }

    public List<Message> getMessages() {
        synchronized (messages) {
            return new ArrayList<>(messages);
        }
    }

    @Override
    public void close() throws IOException {
        server.close();
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                session(socket);
            } catch (IOException e) {
                // closed, or the client went away
            }
        }
    }

    private void session(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
        OutputStream out = socket.getOutputStream();
        reply(out, "220 127.0.0.1 SMTP stand-in");
        String from = null;
        List<String> recipients = new ArrayList<>();
        String line;
        while ((line = in.readLine()) != null) {
            String upper = line.toUpperCase();
            if (upper.startsWith("EHLO") || upper.startsWith("HELO")) {
                reply(out, "250 127.0.0.1");
            } else if (upper.startsWith("MAIL FROM:")) {
                from = address(line);
                recipients = new ArrayList<>();
                reply(out, "250 OK");
            } else if (upper.startsWith("RCPT TO:")) {
                if (from == null) {
                    reply(out, "503 MAIL first");
                } else {
                    recipients.add(address(line));
                    reply(out, "250 OK");
                }
            } else if (upper.equals("DATA")) {
                if (recipients.isEmpty()) {
                    reply(out, "503 RCPT first");
                    continue;
                }
                reply(out, "354 end with <CRLF>.<CRLF>");
                StringBuilder data = new StringBuilder();
                while ((line = in.readLine()) != null && !line.equals(".")) {
                    data.append(line.startsWith("..") ? line.substring(1) : line).append("\r\n");
                }
                messages.add(new Message(from, recipients, data.toString()));
                from = null;
                recipients = new ArrayList<>();
                reply(out, "250 OK queued");
            } else if (upper.equals("RSET")) {
                from = null;
                recipients = new ArrayList<>();
                reply(out, "250 OK");
            } else if (upper.equals("NOOP")) {
                reply(out, "250 OK");
            } else if (upper.equals("QUIT")) {
                reply(out, "221 bye");
                return;
            } else {
                reply(out, "502 not implemented");
            }
        }
    }

    private static String address(String line) {
        String value = line.substring(line.indexOf(':') + 1).trim();
        if (value.startsWith("<") && value.indexOf('>') > 0) {
            value = value.substring(1, value.indexOf('>'));
        }
        return value;
    }

    private static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.UTF_8));
        out.flush();
    }
}
