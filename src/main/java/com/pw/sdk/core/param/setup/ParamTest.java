/*
 * Holds one string field, which toString renders as ParamTest{fieldStr='value'}; a null field
 * prints as null.
 */
package com.pw.sdk.core.param.setup;

public class ParamTest {
    String fieldStr;

    @Override
    public String toString() {
        return "ParamTest{" +
                "fieldStr='" + fieldStr + '\'' +
                '}';
    }
}
