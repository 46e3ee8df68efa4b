/*
 * Callback that receives each Operate sent through OperateDispatcher.notifyObserver.
 */
package com.dordeno.jallarix.operate.listener;

import com.dordeno.jallarix.operate.Operate;

public interface OperateListener {

    void onOperate(Operate operate);
}
