/*
 * Collects the source path, target name, storage endpoint and credentials for one cloud storage
 * download, using Lombok accessors and the default constructor. curlTimeoutSecond starts at 30 and
 * timeDiffValue at 0, while dnsList stays null until it is set.
 */
package com.pw.sdk.core.param.device;

import java.util.ArrayList;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class ParamDownloadCloudStorage {

    private String srcFilePathName;
    private String fileAndPathName;//最后的名字
    private String host;
    private String server;
    private String region;
    private String bucketName;
    private String accessKey;
    private String secretKey;
    private String sessionToken;
    private String cloudDeviceFolder;
    private long curlTimeoutSecond = 30;
    private long timeDiffValue = 0;
    private ArrayList<String> dnsList;

}
