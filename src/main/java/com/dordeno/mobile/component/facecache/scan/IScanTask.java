package com.dordeno.mobile.component.facecache.scan;

/**
 * 扫描任务
 */
public interface IScanTask extends Runnable {


}
