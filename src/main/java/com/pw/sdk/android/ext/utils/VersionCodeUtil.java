/*
 * Works out the next build number by running curl twice as an external process. The first call
 * posts form data to a fixed page and takes the first https URL from the response. The second call
 * fetches that URL and reads the build number from the page. getVersion chains the two calls
 * through execCurl and returns that number plus one, or 1 when either step finds nothing.
 */
package com.pw.sdk.android.ext.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VersionCodeUtil {

    /**
     * Reads only the process's standard output, line by line until end of stream, and echoes each
     * line to the console. It re-appends the platform line separator, so the result always ends
     * with one. Returns null when starting or reading the process throws IOException.
     */
    public static String execCurl(String[] cmds) {
        ProcessBuilder process = new ProcessBuilder(cmds);
        Process p;
        String returnString;
        try {
            p = process.start();
            BufferedReader non = new BufferedReader(
                    new InputStreamReader(p.getInputStream()));
            StringBuilder sb = new StringBuilder();
            while ((returnString = non.readLine()) != null) {
                System.out.println(returnString);
                sb.append(returnString);
                sb.append(System.getProperty("line.separator"));
            }
            return sb.toString();
        } catch (IOException e) {
            System.out.print("error");
            e.printStackTrace();
        }
        return null;
    }

    public static int getVersion() {
        String sr = execCurl(new String[]{
                "curl",
                "https://www.pgyer.com/APP_ID",
                "-H",
                "Content-Type: application/x-www-form-urlencoded; charset=UTF-8",
                "--data-raw",
                "password=PASSWORD"
        });
        Pattern pattern = Pattern.compile("https:[^\\\"]+");
        Matcher matcher = pattern.matcher(sr);

        if (matcher.find()) {
            String downUrl = matcher.group();
            downUrl = downUrl.replace("\\", "");
            System.out.println(downUrl);
            String result = execCurl(new String[]{
                    "curl",
                    downUrl,
            });

            // Captures the digits after "build " that follow the fixed marker text with no 'b' in
            // between; for example, "... build 41" gives 41 and the method returns 42.
            Pattern pattern2 = Pattern.compile("版本[^b]+build ([\\d]+)");
            Matcher matcher2 = pattern2.matcher(result);
            if (matcher2.find()) {
                String version = matcher2.group(1);
                return Integer.parseInt(version) + 1;
            }
        }
        return 1;
    }
}
