/*
 * Decodes an integer capability mask into seven boolean flags once, in the constructor, and
 * exposes them through read-only getters.
 */
package com.pw.sdk.android.ext.model;

public class ModelAICapSet {

    private int deviceId;

    /**
     * Raw mask: bits 0 to 6 map in order to the seven flags below; higher bits are ignored.
     */
    private int aiCap;

    private boolean aiHuman = false;

    private boolean aiServerCheck = false;

    private boolean richNotification = false;

    private boolean serverPerson = false;

    private boolean serverVehicle = false;

    private boolean serverAnimal = false;

    private boolean serverOther = false;

    public ModelAICapSet(final int deviceId, final int aiCap) {
        this.deviceId = deviceId;
        this.aiCap = aiCap;
        setCapability();
    }

    private void setCapability() {
        // -1 has every bit set, so decoding it would turn every flag on; returning early keeps all
        // seven at their false defaults. Other negative values are still decoded.
        if (aiCap == -1) return; // 无效数据
        // Each test shifts the wanted bit down to position 0 and masks it; for aiCap 0x29 (binary
        // 101001), bits 0, 3 and 5 make aiHuman, serverPerson and serverAnimal true and leave the
        // rest false.
        if (((aiCap >> 0) & 0x1) == 1) {
            aiHuman = true;
        } else {
            aiHuman = false;
        }
        if (((aiCap >> 1) & 0x1) == 1) {
            aiServerCheck = true;
        } else {
            aiServerCheck = false;
        }
        if (((aiCap >> 2) & 0x1) == 1) {
            richNotification = true;
        } else {
            richNotification = false;
        }
        if (((aiCap >> 3) & 0x1) == 1) {
            serverPerson = true;
        } else {
            serverPerson = false;
        }
        if (((aiCap >> 4) & 0x1) == 1) {
            serverVehicle = true;
        } else {
            serverVehicle = false;
        }
        if (((aiCap >> 5) & 0x1) == 1) {
            serverAnimal = true;
        } else {
            serverAnimal = false;
        }
        if (((aiCap >> 6) & 0x1) == 1) {
            serverOther = true;
        } else {
            serverOther = false;
        }
    }

    public boolean isAiHuman() {
        return aiHuman;
    }

    public boolean isAiServerCheck() {
        return aiServerCheck;
    }

    public boolean isRichNotification() {
        return richNotification;
    }

    public boolean isServerAnimal() {
        return serverAnimal;
    }

    public boolean isServerOther() {
        return serverOther;
    }

    public boolean isServerPerson() {
        return serverPerson;
    }

    public boolean isServerVehicle() {
        return serverVehicle;
    }
}
