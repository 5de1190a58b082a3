/*
 * Captures 8 kHz mono 16-bit microphone audio and hands it out as G.711 A-law bytes, one byte per
 * sample. It also tracks a 0–100 loudness level for the most recent read. Callers go through
 * RecordInit, RecordStart, repeated RecordInputData calls, RecordStop and RecordUninit. Every
 * lifecycle method locks syncObj and does nothing, or returns null or -1, until initialisation has
 * succeeded.
 */
package com.pw.sdk.android.ext.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.NoiseSuppressor;

public class XmVoiceRecord {
    private final static int MAX_AMPLITUDE = 0x07fff;

    private int micbufsize = 0;
	private int curAmplitude=0;
    private boolean isInit 				   = false;
	private final Object syncObj 		   = new Object();

    /** G.711 A-law byte of each positive 16-bit sample, by sample >> 4 (the sign bit is masked off for negatives). */
    private static char[] compressTable = new char[2048];

    static {
        // For each table index the loop picks the first segment whose upper bound is at least v,
        // then keeps four bits from v shifted by the segment number; segments 0 and 1 both shift
        // by one.
        int[] segEnd = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};
        for (int i = 0; i < compressTable.length; i++) {
            int v = i << 1;
            int seg = 0;
            while (seg < 8 && v > segEnd[seg]) {
                seg++;
            }
            // Example: i = 100 gives v = 200, which lands in seg 3, and (200 >> 3) & 0xF = 9, so
            // aval = 0x39 before the XOR.
            int aval = seg >= 8 ? 0x7F : (seg << 4) | ((seg < 2 ? v >> 1 : v >> seg) & 0xF);
            compressTable[i] = (char) (aval ^ 0xD5);
        }
    }

    /**
     * Reads pcm as little-endian 16-bit samples and writes one A-law byte per sample into aLaw,
     * which needs at least pcm.length / 2 bytes. Any odd trailing byte is ignored, and the return
     * value is the sample count.
     */
    public static int g711a_Encode(byte[] pcm, byte[] aLaw)
    {
        int pcmLen = pcm.length /2;

        for (int i = 0; i < pcmLen; i++)
        {
            short sample = (short)((pcm[i*2+1]<<8)|(pcm[i*2]&0xff));
            // Positive samples keep the table's set top bit as the sign, while negative ones have
            // it masked off.
            char mask = (char)((sample < 0) ? 0x7F : 0xFF);
            if (sample < 0)
                sample = (short)-sample;

            // -32768 stays negative after negation in a short
            if (sample == -32768)
                sample = 32767;

            aLaw[i] = (byte)(compressTable[sample>>4]&mask);
        }

        return pcmLen;
    }

    private static boolean isAECAailable() {
        return AcousticEchoCanceler.isAvailable();
    }

    private static boolean isNSAvailable() {
        return NoiseSuppressor.isAvailable();
    }

	private AudioRecord m_record;

	public XmVoiceRecord()
	{

    }

    public int GetAmplitude()
	{
        return curAmplitude;
    }

    /**
     * Only the first successful call creates the recorder. If setup throws, isInit is cleared
     * again so that a later call can retry.
     */
    public void RecordInit()
    {
		synchronized (syncObj)
		{
			if( isInit )
				return;
            isInit = true;
            try
	        {
	        	micbufsize = AudioRecord.getMinBufferSize (8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                m_record = new AudioRecord(MediaRecorder.AudioSource.MIC,  8000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, micbufsize);

                // Echo cancelling and noise suppression are attached to the recorder's session
                // only where the device offers them.
                if (isAECAailable()) {
                    AcousticEchoCanceler ec = AcousticEchoCanceler.create(m_record.getAudioSessionId());
                    if (ec != null) {
                        ec.setEnabled(true);
                    }
                }

                if (isNSAvailable()) {
                    NoiseSuppressor ns = NoiseSuppressor.create(m_record.getAudioSessionId());
                    if (ns != null) {
                        ns.setEnabled(true);
                    }
                }
	        }
	        catch (Exception ex)
	        {
	        	ex.printStackTrace();
                isInit = false;
	        }
		}
    }

    /**
     * Blocks on a read of micbufsize bytes, then returns the encoded half-size buffer, or null if
     * not initialised or if read reports a negative error.
     */
    public byte[] RecordInputData()
    {
		synchronized (syncObj)
		{
			if( !isInit )
				return null;
			
	    	byte[] data = new byte[ micbufsize ];
	    	int encodelen = micbufsize / 2;
	    	byte[] adata = new byte[ encodelen ];
	    	
	    	int nbyte = 0;
	    	try
	    	{
	    		nbyte = m_record.read(data, 0, data.length);
	    	}
	    	catch( Exception ex )
	    	{
	    		ex.printStackTrace();
	    	}
	    	
	    	if( nbyte < 0 )
	    		return null;

			g711a_Encode(data, adata);

	    	int channelCount = m_record.getChannelCount();
	    	int totalCount = nbyte / (channelCount * 2); // bytes_Frame = nchans * 2 (sizeof(int16_t));
			
			int maxAmplitude = 0;
			for (int i = 0; i < totalCount; i++) {
		    	for (int j = 0;j < channelCount ; j++) {
					int index = i + j;
					short sample = (short)(((data[index *2 +1]&0xff) << 8) | (data[index*2]&0xff));
					if (sample < 0) sample = (short)-sample;
		            maxAmplitude = Math.max(sample, maxAmplitude);
		    	}
		    }
			maxAmplitude = Math.min(maxAmplitude, MAX_AMPLITUDE);
			// Scales the peak to a percentage with integer division: a peak of 16383 gives 1638300
			// / 32767 = 49.
			curAmplitude = 100 * maxAmplitude/MAX_AMPLITUDE;

			return adata;
		}
    }
    
    /**
     * Returns 1 when recording starts, -1 before initialisation, and -2 if startRecording throws.
     */
    public int RecordStart()
    {
		synchronized (syncObj)
		{
			if( !isInit )
				return -1;
			
	    	int nReturn = 0;
	    	try
	    	{
		    	m_record.startRecording();
	    		nReturn = 1;
	    	}
	    	catch( Exception ex )
	    	{
	    		ex.printStackTrace();
	    		nReturn = -2;
	    	}
	    	return nReturn;
		}
    }
    
    public void RecordStop()
    {
		synchronized (syncObj)
		{
			if( !isInit )
				return;
			
	    	try
	    	{
		    	m_record.stop();
	    	}
	    	catch( Exception ex )
	    	{
	    		ex.printStackTrace();
	    	}
		}
    }
    
    public void RecordUninit()
    {
		synchronized (syncObj)
		{
			if( !isInit )
				return;
            // Clearing the flag before releasing lets a later RecordInit build a fresh
            // AudioRecord.
            isInit = false;
			
	    	try
	    	{
		    	m_record.release();
	    	}
	    	catch( Exception ex )
	    	{
	    		ex.printStackTrace();
	    	}
		}
    }
}
