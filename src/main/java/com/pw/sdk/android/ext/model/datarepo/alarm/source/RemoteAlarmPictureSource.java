/*
 * Fetches alarm picture data over the network through the PwSdk device and user modules. This
 * covers the auth token, the login licence, the picture server host and token, the per-day picture
 * index, the parsing of that index into entries, and the picture bytes. The class holds no state,
 * and each method is one SDK call or a short retry loop. Calls that can time out retry only on
 * error 15000 and stop at once on any other error. Most methods report failure by returning null
 * or false rather than by throwing, so callers have to check the result.
 */
package com.pw.sdk.android.ext.model.datarepo.alarm.source;

import app.date.CalendarUtils;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.core.jni.PicIndexData;
import com.pw.sdk.core.jni.PicSvrTokenRet;
import com.pw.sdk.core.jni.PictureDownloadData;
import com.pw.sdk.core.jni.PictureIndex;
import com.pw.sdk.core.jni.PictureIndexListResponse;
import com.pw.sdk.core.jni.ProtoApplyHostResponse;
import com.pw.sdk.core.jni.ProtoClientLicenseRet;
import com.pw.sdk.core.param.response.ResponseObject;
import com.pw.sdk.core.param.response.base.ResponseBase;

import lib.log.core.writer.LogWriter;

import java.util.ArrayList;
import java.util.Calendar;

public class RemoteAlarmPictureSource implements IAlarmPictureSource {

    /**
     * Makes at most two requests: the second is sent only when the first fails with the timeout
     * code, and any other error returns false straight away.
     */
    public boolean authToken(int deviceNumber) {
        ResponseBase resp = PwSdk.PwModuleDevice.requestPictureServerAuthToken(deviceNumber);

        if(!resp.isSuc()) {
            // 15000: network timeout
            if(resp.getError() == 15000L) {
                LogWriter.warn("[Alarm][Picture]authToken("+ deviceNumber +") timeout and retry.");
                resp = PwSdk.PwModuleDevice.requestPictureServerAuthToken(deviceNumber);
            }
        }

        return resp.isSuc();
    }

    /**
     * Tries up to three times and repeats only on timeout. A null response ends at once with null,
     * any other error breaks out of the loop, and success returns the payload's data bytes. Three
     * timeouts in a row also end in null.
     */
    public byte[] downloadPicture(int deviceNumber, PicIndexData picIndexData) {
        ResponseObject downloadResp = null;

        for(int i=0; i<3; i++) {
            downloadResp = PwSdk.PwModuleDevice.downloadPicture(deviceNumber, picIndexData);

            if(downloadResp == null) {
                return null;
            }

            if(!downloadResp.isSuc()) {
                if (downloadResp.getError() == 15000L) {
                    continue;
                }else{
                    break;
                }
            }else{
                return ((PictureDownloadData) downloadResp.getResponseObject0()).data;
            }

        }

        return null;
    }

    /**
     * Returns null when the request fails or when its payload is not a ProtoClientLicenseRet.
     */
    public ProtoClientLicenseRet getLoginServerLicence(int deviceNumber) {
        ProtoClientLicenseRet protoClientLicenseRet = null;
        ResponseObject requestResp = PwSdk.PwModuleDevice.requestGetLoginSeverLicence(deviceNumber);
        if (!requestResp.isSuc()) {
            return protoClientLicenseRet;
        }

        if (requestResp.getResponseObject0() instanceof ProtoClientLicenseRet) {
            protoClientLicenseRet = (ProtoClientLicenseRet) requestResp.getResponseObject0();
        }
        return protoClientLicenseRet;
    }

    @Override
    public byte[] getPictureListIndex(int deviceNumber, long timestamp) {
        PictureIndex pictureIndex = null;

        Calendar calendar = CalendarUtils.toCalendarDayStart(timestamp);
        long mills = calendar.getTimeInMillis();
        // Seconds since the epoch at the start of the day, narrowed to int for the SDK request.
        int beginTimestamp = (int)(mills / 1000);
        // Uses the raw offset only, in seconds, so daylight saving is not included; for example,
        // UTC+8 gives 28800000 ms / 1000 = 28800.
        int zoneOffset = calendar.getTimeZone().getRawOffset() / 1000;

        ResponseObject requestResp = null;
        // Makes up to three attempts and stops on success or on any error other than the timeout
        // code, so after the loop requestResp holds the last response, which may be a failure.
        for(int i=0; i<3; i++) {
            requestResp = PwSdk.PwModuleDevice.requestGetPictureList(deviceNumber, beginTimestamp, zoneOffset);
            if(requestResp.isSuc()){
                break;
            }

            if(requestResp.getError() != 15000L){
                break;
            }
        }

        // Uses only a PictureIndex payload; any other payload, whatever the success flag says,
        // leads to a null return.
        if(requestResp.getResponseObject0() instanceof PictureIndex) {
            pictureIndex = (PictureIndex) requestResp.getResponseObject0();
            LogWriter.debug("getPictureListIndex index len = "+pictureIndex.getLength());
        }
        if(pictureIndex == null){
            return null;
        }

        return pictureIndex.getData();
    }

    public ProtoApplyHostResponse getPictureServerHost() {
        return PwSdk.PwModuleUser.requestGetPictureServerHost();
    }

    /**
     * 申请图片服务器Token
     */
    public PicSvrTokenRet getPictureServerToken(int deviceNumber, String pictureAppKey) {
        // Does not check the success flag; the token is returned only when the payload is a
        // PicSvrTokenRet, and null otherwise.
        PicSvrTokenRet svrTokenRet = null;
        ResponseObject requestTokenResp = PwSdk.PwModuleDevice.requestGetPictureServerToken(deviceNumber, pictureAppKey);
        if (requestTokenResp.getResponseObject0() instanceof PicSvrTokenRet) {
            svrTokenRet = (PicSvrTokenRet) requestTokenResp.getResponseObject0();
        }
        return svrTokenRet;
    }

    public boolean initPictureServerParam(String pictureUrl, String port, String pictureToken, int deviceNumber) {
        return PwSdk.PwModuleUser.netPictureServerParamInit(pictureUrl, port, pictureToken, deviceNumber);
    }

    /**
     * A null index returns null before any SDK call. A parse failure is logged with its error code
     * and also returns null, so a null result does not show which case happened. The full array
     * length is passed as the data length.
     */
    public ArrayList<PicIndexData> parsePictureIndex(int deviceNumber, byte[] indexByte) {
        ArrayList<PicIndexData> picIndexDatas = null;

        if(indexByte == null){
            return null;
        }

        ResponseObject parseResp = PwSdk.PwModuleDevice.parsePictureList(deviceNumber, indexByte, indexByte.length);

        if(!parseResp.isSuc()) {
            LogWriter.debug("parsePictureIndex parseResp failed. err="+parseResp.getError());
            return null;
        }

        picIndexDatas = ((PictureIndexListResponse) parseResp.getResponseObject0()).result;

        return picIndexDatas;
    }

}
