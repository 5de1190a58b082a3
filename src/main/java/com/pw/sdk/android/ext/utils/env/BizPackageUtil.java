/*
 * Derives fully qualified view holder and view model class names from a given class by naming
 * convention, and reads a layout resource id from the resolved view holder. getLayoutRes calls
 * getVhName, which tries the app's viewholder package and falls back to the common view holder
 * package when Class.forName cannot find the class. genVmPackageName tries a sibling viewmodel
 * package first and falls back to genCommonVmPackageName. The fallback names are returned without
 * checking that the class exists.
 */
package com.pw.sdk.android.ext.utils.env;

import base.common.log.AppLog;
import lib.sdk.util.text.NameUtil;

import java.util.List;

public class BizPackageUtil {
    public static final String PACKAGE_NAME = "com.pw.app.ipcpro";
    public static final String COMMON_VH_PACKAGE_NAME = "com.pw.sdk.android.ext.commonui.vh";
    public static final String COMMON_VM_PACKAGE_NAME = "com.pw.sdk.android.ext.commonui.vm";
    public static final String PACKAGE_NAME_VH = "viewholder";
    public static final String PACKAGE_NAME_VH_RES = "LAYOUT_RES";

    /**
     * Reads the public static int field LAYOUT_RES from the class named by getVhName; returns 0
     * when the class or field is missing or inaccessible, after printing the stack trace.
     */
    public static int getLayoutRes(Class clz) {
        String vhName = getVhName(clz);
        int layoutRes = 0;
        Class<?> vh = null;
        try {
            vh = Class.forName(vhName);
            // The field is static, so the object passed to getInt is ignored.
            layoutRes = vh.getField(PACKAGE_NAME_VH_RES).getInt(vh);
        } catch (IllegalAccessException | NoSuchFieldException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return layoutRes;
    }

    /**
     * 获取VH包名
     */
    public static String getVhName(Class clz) {
        List<String> itemNames = NameUtil.splitCamelCase(clz.getSimpleName());
        String name = "";
        if (itemNames != null && !itemNames.isEmpty()) {
            // The first camel-case word is replaced by "Vh"; if the split gives [Foo, Bar], the
            // name becomes com.pw.app.ipcpro.viewholder.VhBar.
            itemNames.set(0, "Vh");
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : itemNames) {
                stringBuilder.append(s);
            }
            name = PACKAGE_NAME + "." + PACKAGE_NAME_VH + "." + stringBuilder.toString();
            AppLog.logFormat("getVhName(Class clz) result ====%s", name);
            try {
                Class.forName(name);
            } catch (ClassNotFoundException e) {
                String common = getCommonVhName(clz);
                return common;
            }
            return name;
        }
        // The empty string is returned for a null or empty split; getLayoutRes then gets
        // ClassNotFoundException from Class.forName and returns 0.
        return name;
    }

    /**
     * 获取通用的VH包名
     */
    public static String getCommonVhName(Class clz) {
        List<String> itemNames = NameUtil.splitCamelCase(clz.getSimpleName());
        String name = "";
        if (itemNames != null && !itemNames.isEmpty()) {
            itemNames.set(0, "Vh");
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : itemNames) {
                stringBuilder.append(s);
            }
            name = COMMON_VH_PACKAGE_NAME + "." + stringBuilder.toString();
            AppLog.logFormat("getCommonVhName(Class clz) result ====%s", name);
        }
        return name;
    }

    /**
     * 获取通用VM包名
     */
    public static String genCommonVmPackageName(Class clz){
        List<String> itemNames = NameUtil.splitCamelCase(clz.getSimpleName());
        String name = "";
        if (itemNames != null && !itemNames.isEmpty()) {
            itemNames.set(0, "Vm");
            StringBuilder stringBuilder = new StringBuilder();
            for (String s : itemNames) {
                stringBuilder.append(s);
            }
            name = String.format("%s.%s", COMMON_VM_PACKAGE_NAME, stringBuilder.toString());
            AppLog.logFormat("genCommonVmPackageName(Class clz) result ====%s", name);
        }
        return name;
    }

    /**
     * 获取Presenter对应的VM的包名
     */
    public static String genVmPackageName(Class clz){
        String simpleName = clz.getSimpleName();
        // Example: com.x.presenter.DevicePresenter gives name Device; the package segment
        // "presenter" (case-sensitive, so not the capitalised suffix) becomes "viewmodel", then
        // the simple name becomes VmDevice, giving com.x.viewmodel.VmDevice.
        String name = simpleName.replaceFirst("Presenter", "");
        String vmName = clz.getName().replaceFirst("presenter", "viewmodel").replace(simpleName, "Vm" + name);
        AppLog.logFormat("genVmPackageName(Class clz) vmName ====%s", vmName);
        try {
            Class.forName(vmName);
            return vmName;
        } catch (ClassNotFoundException e) {
            // Unlike the first attempt, the fallback keeps every camel-case word after the first,
            // including any Presenter suffix.
            String commonVmPackageName = genCommonVmPackageName(clz);
            return commonVmPackageName;
        }
    }
}
