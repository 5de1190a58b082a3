/*
 * Formats and parses dates and fetches network time from a list of NTP hosts. getNtpTime tries
 * each host in turn with a 2-second timeout through the nested SntpClient. The client sends one
 * 48-byte request, works out the clock offset from four timestamps and records the monotonic time
 * of the reply. getNtpTime then advances the result by the monotonic time elapsed since, and
 * returns the device clock if every host fails. Most formatting helpers build a new
 * SimpleDateFormat per call; format and parse share one static instance created on first use.
 */
package com.pw.sdk.android.ext.utils;

import android.annotation.SuppressLint;
import android.text.format.Time;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class TimeUtil {

	public static final String DATE_FORMAT_DEF = "yyyy/MM/dd HH:mm:ss";
	public static final String DATE_FORMAT_DEF_MS = "yyyy/MM/dd HH:mm:ss,SSS";

	/**
	 * Created on first use by format or parse and then reused by both.
	 */
	public static SimpleDateFormat mSimpleDateFormat;
    /**
     * Hosts tried by getNtpTime in its own order, starting with NTP_GOV and ending with NTP_POOL.
     */
    public static  String NTP_POOL_JP = "jp.pool.ntp.org";
    public static String NTP_CN = "cn.ntp.org.cn";
    public static String NTP_US = "us.ntp.org.cn";
    public static String NTP_SG = "sgp.ntp.org.cn";
    public static String NTP_KR = "kr.ntp.org.cn";
    public static String NTP_DE = "de.ntp.org.cn";
    public static String NTP_POOL = "pool.ntp.org.cn";
    public static String NTP_GOV = "time.nist.gov";


    public static String curFormatToMs() {

        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_DEF_MS);
        long time = System.currentTimeMillis();
        String curDateStr = format.format(new Date(time));
        return curDateStr;
    }



    /**
     * Minimal SNTP client: each requestTime call overwrites the three results, which hold meaning
     * only after it returns true.
     */
    static class SntpClient {

        private static final int NTP_PORT = 123;
        private static final int NTP_PACKET_SIZE = 48;

        private static final int ORIGINATE_TIME_OFFSET = 24;
        private static final int RECEIVE_TIME_OFFSET = 32;
        private static final int TRANSMIT_TIME_OFFSET = 40;

        private static final int NTP_MODE_CLIENT = 3;
        private static final int NTP_VERSION = 3;

        // Number of seconds between Jan 1, 1900 and Jan 1, 1970
        // 70 years plus 17 leap days
        private static final long OFFSET_1900_TO_1970 = ((365L * 70L) + 17L) * 24L * 60L * 60L;

        /**
         * Network time in ms since 1970 at the moment the reply was received, as estimated by
         * requestTime.
         */
        private long mNtpTime;
        /**
         * Monotonic clock (nanoTime in ms) taken at that same moment, used later to advance
         * mNtpTime.
         */
        private long mNtpTimeReference;
        /**
         * Local round trip minus the time the server spent between receiving and sending.
         */
        private long mRoundTripTime;

        /**
         * Reads a big-endian unsigned 32-bit value; returning long keeps values above 2^31
         * positive, so FF 00 00 01 gives 4278190081.
         */
        private long read32(byte[] buffer, int offset) {
            byte b0 = buffer[offset];
            byte b1 = buffer[offset+1];
            byte b2 = buffer[offset+2];
            byte b3 = buffer[offset+3];

            // convert signed bytes to unsigned values
            int i0 = ((b0 & 0x80) == 0x80 ? (b0 & 0x7F) + 0x80 : b0);
            int i1 = ((b1 & 0x80) == 0x80 ? (b1 & 0x7F) + 0x80 : b1);
            int i2 = ((b2 & 0x80) == 0x80 ? (b2 & 0x7F) + 0x80 : b2);
            int i3 = ((b3 & 0x80) == 0x80 ? (b3 & 0x7F) + 0x80 : b3);

            return ((long)i0 << 24) + ((long)i1 << 16) + ((long)i2 << 8) + (long)i3;
        }

        /**
         * NTP timestamps are seconds since 1900 plus a 32-bit binary fraction; this subtracts the
         * 1900 to 1970 offset and scales the fraction to ms, so a fraction of 0x80000000 adds 500
         * ms.
         */
        private long readTimeStamp(byte[] buffer, int offset) {
            long seconds = read32(buffer, offset);
            long fraction = read32(buffer, offset + 4);
            return ((seconds - OFFSET_1900_TO_1970) * 1000) + ((fraction * 1000L) / 0x100000000L);
        }

        /**
         * Inverse of readTimeStamp: 1500 ms becomes seconds 1 plus the offset and fraction 500 *
         * 2^32 / 1000 = 0x80000000.
         */
        private void writeTimeStamp(byte[] buffer, int offset, long time)
        {
            long seconds = time / 1000L;
            long milliseconds = time - seconds * 1000L;
            seconds += OFFSET_1900_TO_1970;
            // write seconds in big endian format
            buffer[offset++] = (byte)(seconds >> 24);
            buffer[offset++] = (byte)(seconds >> 16);
            buffer[offset++] = (byte)(seconds >> 8);
            buffer[offset++] = (byte)(seconds >> 0);
            long fraction = milliseconds * 0x100000000L / 1000L;
            // write fraction in big endian format
            buffer[offset++] = (byte)(fraction >> 24);
            buffer[offset++] = (byte)(fraction >> 16);
            buffer[offset++] = (byte)(fraction >> 8);
            // low order bits should be random data
            buffer[offset++] = (byte)(Math.random() * 255.0);
        }

        public long getNtpTime() { return mNtpTime; }

        public long getNtpTimeReference() { return mNtpTimeReference; }

        public long getRoundTripTime() { return mRoundTripTime; }
      
        public boolean requestTime(String host, int timeout) {
        	boolean result = false;
        	DatagramSocket socket = null;
        	try {
    			socket = new DatagramSocket ();
    			socket.setSoTimeout (timeout);
    			InetAddress address = InetAddress.getByName(host);
    			byte[] buffer = new byte[NTP_PACKET_SIZE];
    			DatagramPacket requestDp = new DatagramPacket(buffer, buffer.length, address, NTP_PORT);
    			// The first byte packs mode 3 in the low three bits and version 3 in the next
    			// three: 3 | 3 << 3 = 27.
    			buffer[0] = (NTP_MODE_CLIENT | (NTP_VERSION << 3));
    			long ms1 = System.currentTimeMillis();
    			// Elapsed time is measured on the monotonic clock, so wall-clock changes during
    			// the exchange do not distort the round trip.
    			long ns1 = System.nanoTime() / 1000000L;
    			// Our send time goes in the transmit field; under the NTP format the server echoes
    			// it in the originate field read below.
    			writeTimeStamp(buffer, TRANSMIT_TIME_OFFSET, ms1);
    			socket.send(requestDp);
    			// The reply is received into the same buffer, overwriting the request.
    			DatagramPacket responseDb = new DatagramPacket(buffer, buffer.length);
    			socket.receive(responseDb);
    			long ns2 = System.nanoTime() / 1000000L; // 当前机器单调时间，单位毫秒
    			
    			long response_ns = ns2 - ns1; //当前距离发送请求的时间差，单位毫秒
 	  	      
    			long ms3 = ms1 + response_ns; // 本地收到响应的时间，单位毫秒
    			socket.close ();
          
    			// 本地收到响应的时间
    			long reference = ms3;
    			// 服务器收到请求的时间
    			long timein = readTimeStamp(buffer, RECEIVE_TIME_OFFSET);
    			// 服务器回传的客户端发送时间
    			long client = readTimeStamp(buffer, ORIGINATE_TIME_OFFSET);
    			// 服务器回应的时间
    			long timeOut = readTimeStamp(buffer, TRANSMIT_TIME_OFFSET);
    			// Offset ((T2-T1)+(T3-T4))/2 is added to the local receive time T4; sent at 1000,
    			// server receive 1600, server send 1610 and local receipt 1100 give offset
    			// (600+510)/2 = 555 and mNtpTime 1655.
    			mNtpTime = ms3 + ((timein-client)+(timeOut-reference))/2;
    			mNtpTimeReference = ns2;
    			// Round trip without the server's hold time: 100 - 10 = 90 in the example above.
    			mRoundTripTime = response_ns - (timeOut-timein);
          
    			result = true;
    		} catch (Exception e) {
    			e.printStackTrace ();
    		} finally {
    			// The finally block also closes the socket on the failure paths, which skip the
    			// earlier close.
    			if (socket != null) socket.close ();
    		}
    		return result;
        }
    }
    
    public static long getNtpTime() {
    	SntpClient client = new SntpClient();
    	// Each host gets a 2000 ms receive timeout, so when all eight time out the receive waits
    	// alone add up to 16 seconds.
    	boolean result = client.requestTime(NTP_GOV, 2000);  
    	  
    	if (!result) {  
    	  result = client.requestTime(NTP_POOL_JP, 2000);  
    	}  
    	if (!result) {  
    	  result = client.requestTime(NTP_CN, 2000);  
    	}  
    	if (!result) {  
    	  result = client.requestTime(NTP_US, 2000);  
    	}  
    	if (!result) {  
    	  result = client.requestTime(NTP_SG, 2000);  
    	}  
    	if (!result) {  
    	  result = client.requestTime(NTP_KR, 2000);  
    	}  
    	if (!result) {  
    	  result = client.requestTime(NTP_DE, 2000);  
    	}  
    	if (!result) {  
    	  result = client.requestTime(NTP_POOL, 2000);  
    	}  


        if (result) {  
    	  // Advances the stored network time by the monotonic time elapsed since the reply, so the
    	  // value stays current without another request.
    	  return client.getNtpTime() + System.nanoTime() / 1000000L - client.getNtpTimeReference();  
    	} else  
    	  return System.currentTimeMillis();
    }
    

	
	/**
	 * Takes seconds, not milliseconds, and subtracts the current zone and DST offset before
	 * formatting in local time, so the output shows the UTC fields of the input whenever the
	 * zone's offset on that date equals today's; input 0 then prints 1970/01/01 00:00:00.
	 */
	public static String format(long time) {
		if(mSimpleDateFormat==null) mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT_DEF);
		Calendar cal = Calendar.getInstance();
		long offsetTime = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		Date date = new Date(time*1000-offsetTime);	  
		return mSimpleDateFormat.format(date);
	}
	
	/**
	 * Parses yyyy/MM/dd HH:mm:ss in the default zone; an unparseable string is printed and yields
	 * null.
	 */
	public static Date parse(String timeString) {
		if(mSimpleDateFormat==null) mSimpleDateFormat = new SimpleDateFormat(DATE_FORMAT_DEF);
		try {
			Date date = mSimpleDateFormat.parse(timeString);
		    return date;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Same seconds-to-UTC-fields shift as format, but with the month first and a new formatter;
	 * the conversion via String widens the int to long, so times * 1000 cannot overflow int.
	 */
	public static String int2String (int times) {
	
		Calendar cal = Calendar.getInstance();
		long offsetTime = cal.get(Calendar.ZONE_OFFSET) + cal.get(Calendar.DST_OFFSET);
		long adjust = Long.parseLong(String.valueOf(times));
		Date date = new Date(adjust * 1000 - offsetTime);
		DateFormat format = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
		return format.format(date);
	}

	/**
	 * The calendar's zone does not affect getTimeInMillis, so this returns the same epoch
	 * milliseconds as System.currentTimeMillis at that moment.
	 */
	public static long curGMTFormat() {
		TimeZone timeZoneGMT = TimeZone.getTimeZone("GMT");
		GregorianCalendar calendar = new GregorianCalendar(timeZoneGMT);
		calendar.setTime(new Date());
		long timeMillis = calendar.getTimeInMillis();
		return timeMillis;
	}

	public static String formatTime(Time t) {
		return formatToMs(t.toMillis(false));
	}
	public static String formatToMs(long millis) {
		Date date = new Date(millis);
		SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT_DEF_MS);
		String cDateString = format.format(date);
		return cDateString;
	}

	public static String formatToMs1(long millis) {
		Date date = new Date(millis);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String cDateString = format.format(date);
		return cDateString;
	}

    /**
     * Formats network time, or device time when every host fails, in GMT with the caller's
     * pattern; it blocks on network I/O until getNtpTime returns.
     */
    public static String ntpGMTFormat (String formatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        Date date = new Date(getNtpTime());
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String InstantTime = simpleDateFormat.format(date);
        return InstantTime;
    }
    /**
     * Same as ntpGMTFormat but uses the device clock and no network.
     */
    public static String curGMTFormat (String formatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        Date date = new Date();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        String InstantTime = simpleDateFormat.format(date);
        return InstantTime;
    }
}
