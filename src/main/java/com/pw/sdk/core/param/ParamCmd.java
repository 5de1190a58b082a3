/*
 * Keeps one command string. cmd is protected so that subclasses such as ParamLensRotaion set it
 * directly in their constructors; it stays null if the no-argument constructor is used.
 */
package com.pw.sdk.core.param;

/**
 * Names the command a generic native call (nCmdSystemVoid, nCmdSystemBoolean, nNetBaseConnect)
 * is to run; the rest of the parameters are in the subclass.
 */
public class ParamCmd {
    protected String cmd;

    public ParamCmd() {
    }

    public ParamCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }
}
