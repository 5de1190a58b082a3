/*
 * Sets up and releases the media stream handler for one device. A flag makes repeated setup calls
 * do nothing until release is called.
 */
package com.pw.sdk.android.stream;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.core.param.sys.ParamStreamSetup;

public class PwStreamHandler {

	private final int deviceId;
	private volatile boolean mSetup;

	public PwStreamHandler(int deviceId) {
		this.deviceId = deviceId;
	}

	public void setupHandler(int type) {
		if (mSetup){
			return;
		}else{
			mSetup = true;
			ParamStreamSetup param;
			// Type 0 selects the MediaCodec builder, and any other value selects FFmpeg.
			if (type == 0){
				param = new ParamStreamSetup.BuilderMediaCodec(deviceId).build();
			}else{
				param =  new ParamStreamSetup.BuilderFFmpeg(deviceId).build();
			}
			PwSdk.PwModuleMedia.setupStreamHandler(param);
		}
	}

	public void releaseHandler(){
		mSetup = false;
		PwSdk.PwModuleMedia.releaseStreamHandler(deviceId);
	}
}
