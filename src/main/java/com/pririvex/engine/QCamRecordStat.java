/*
 * Plain holder of public integer and long statistics fields that other code fills and reads; it
 * has no behavior of its own.
 */
package com.pririvex.engine;

public class QCamRecordStat {
    public int camFPS;
    public int oriCamFPS;

    public long readTexPixelTime;
    public long vEncBPS;
    public long aEncBPS;
    public long vSWEncTime;

    public long vSendBPS;
    public long aSendBPS;

    public QCamRecordStat(){
    }
}
