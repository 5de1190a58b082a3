package com.pw.sdk.standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the files of the cameras and the cloud storage (part of the native library
 * stand-in): day indexes of the TF card and the cloud (one byte per 10 seconds: bit 7 recorded,
 * low bits the alarm types), the cloud's video files and the alarm pictures, all made from the
 * alarms a camera recorded. Videos hold no frames; pictures are plain grey placeholders.
 */
final class CloudFiles {
    static final int SEC_PER_RECORD = 10;
    static final int SLOTS = 24 * 3600 / SEC_PER_RECORD;
    static final String BUCKET = "standin-cloud";
    private static final Pattern VIDEO = Pattern.compile("puwell_(\\d{4})(\\d{2})(\\d{2})_(\\d{2})_(\\d{2})_(\\d{2})\\.264$");
    private static final Pattern INDEX = Pattern.compile("puwell_day_(\\d{4})(\\d{2})(\\d{2})\\.index$");

    private CloudFiles() {
    }

    static Calendar dayStart(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    static Calendar day(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day, 0, 0, 0);
        return c;
    }

    /** One day of the card's (cloud false) or the cloud's (cloud true) recordings, in local time. */
    static byte[] dayIndex(Camera camera, Calendar dayStart, boolean cloud) {
        byte[] data = new byte[SLOTS];
        long start = dayStart.getTimeInMillis();
        for (Camera.Alarm a : camera.alarms) {
            if (cloud ? !a.onCloud : !a.onTf) {
                continue;
            }
            long from = (a.time - start) / 1000;
            for (long s = from; s < from + a.seconds; s += SEC_PER_RECORD) {
                if (s >= 0 && s < 24 * 3600) {
                    int i = (int) (s / SEC_PER_RECORD);
                    data[i] = (byte) (data[i] | 0x80 | a.type);
                }
            }
        }
        return data;
    }

    /** The cloud's day index file: a 16-byte header naming the seconds per record, then the day's bytes. */
    static byte[] cloudIndexFile(Camera camera, Calendar dayStart) {
        byte[] header = "V1010000000000000".substring(0, 16).getBytes(StandardCharsets.US_ASCII);
        byte[] data = dayIndex(camera, dayStart, true);
        byte[] file = new byte[header.length + data.length];
        System.arraycopy(header, 0, file, 0, header.length);
        System.arraycopy(data, 0, file, header.length, data.length);
        return file;
    }

    /**
     * The cloud file at this bucket path: the upload last stored there, else a day index or a video
     * made from the recordings, else null (no such file).
     */
    static byte[] cloudFile(Camera camera, String path) {
        byte[] uploaded = camera.cloudFiles.get(path);
        if (uploaded != null) {
            return uploaded;
        }
        Matcher m = INDEX.matcher(path);
        if (m.find()) {
            return cloudIndexFile(camera, day(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))));
        }
        m = VIDEO.matcher(path);
        if (m.find()) {
            Calendar c = day(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
            c.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
            c.add(Calendar.SECOND, Integer.parseInt(m.group(6)) * SEC_PER_RECORD);
            long from = c.getTimeInMillis();
            long to = from + SEC_PER_RECORD * 1000L;
            for (Camera.Alarm a : camera.alarms) {
                if (a.onCloud && a.time < to && a.time + a.seconds * 1000L > from) {
                    return video(camera, from, SEC_PER_RECORD);
                }
            }
        }
        return null;
    }

    /** A video file without frames: a header line naming camera, start and length, padded past 2 KB. */
    static byte[] video(Camera camera, long startMillis, int seconds) {
        byte[] head = ("PWSTANDIN-264 mac=" + camera.mac + " start=" + startMillis + " seconds=" + seconds + "\n")
                .getBytes(StandardCharsets.US_ASCII);
        byte[] file = new byte[4096];
        System.arraycopy(head, 0, file, 0, head.length);
        return file;
    }

    /** {start millis, seconds} from a video file made by {@link #video}, or null. */
    static long[] videoHeader(String path) {
        try {
            byte[] head = new byte[200];
            java.io.FileInputStream in = new java.io.FileInputStream(path);
            int n = in.read(head);
            in.close();
            String line = new String(head, 0, Math.max(n, 0), StandardCharsets.US_ASCII);
            Matcher m = Pattern.compile("start=(\\d+) seconds=(\\d+)").matcher(line);
            if (m.find()) {
                return new long[]{Long.parseLong(m.group(1)), Long.parseLong(m.group(2))};
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    static boolean write(String path, byte[] data) {
        if (path == null || data == null) {
            return false;
        }
        File f = new File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static byte[] read(String path) {
        try {
            return java.nio.file.Files.readAllBytes(new File(path).toPath());
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /** The alarm pictures of one day: 16 bytes each, file id, time in seconds, size and offset. */
    static byte[] pictureIndex(Camera camera, long dayStartSec) {
        List<Camera.Alarm> list = new ArrayList<>();
        for (Camera.Alarm a : camera.alarms) {
            long t = a.time / 1000;
            if (t >= dayStartSec && t < dayStartSec + 24 * 3600) {
                list.add(a);
            }
        }
        ByteBuffer buf = ByteBuffer.allocate(list.size() * 16);
        int offset = 0;
        for (Camera.Alarm a : list) {
            int size = encryptedPicture(camera, a).length;
            buf.putInt(a.pictureId).putInt((int) (a.time / 1000)).putInt(size).putInt(offset);
            offset += size;
        }
        return buf.array();
    }

    static Camera.Alarm alarmByPicture(Camera camera, int pictureId) {
        for (Camera.Alarm a : camera.alarms) {
            if (a.pictureId == pictureId) {
                return a;
            }
        }
        return null;
    }

    static byte[] encryptedPicture(Camera camera, Camera.Alarm alarm) {
        return aes(Cipher.ENCRYPT_MODE, jpeg(64 + alarm.type, 36), camera.pictureKey);
    }

    static byte[] aes(int mode, byte[] data, String password) {
        try {
            byte[] key = MessageDigest.getInstance("MD5").digest(password.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(key, "AES"));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

    /** A plain grey JPEG of the given size, the placeholder for every picture a camera takes. */
    static byte[] jpeg(int width, int height) {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    img.setRGB(x, y, 0x808080);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "jpg", out);
            return out.toByteArray();
        } catch (IOException | RuntimeException | Error e) {
            return new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9};
        }
    }
}
