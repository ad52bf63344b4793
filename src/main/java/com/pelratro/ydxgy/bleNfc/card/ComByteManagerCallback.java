/*
 * Receive callback: subclasses override onRcvBytes, whose default ignores the success flag and
 * bytes.
 */
package com.pelratro.ydxgy.bleNfc.card;

/**
 * 蓝牙串口字节通信管理器回调机制
 */

public abstract class ComByteManagerCallback {
    public   void onRcvBytes(boolean isSuc, byte[] rcvBytes){}
}
