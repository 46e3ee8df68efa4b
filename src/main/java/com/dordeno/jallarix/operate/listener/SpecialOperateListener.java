/*
 * Listener kind that OperateDispatcher stores under type 1; it only redeclares onOperate.
 */
package com.dordeno.jallarix.operate.listener;

import com.dordeno.jallarix.operate.Operate;

public interface SpecialOperateListener extends OperateListener {

   @Override
   void onOperate(Operate operate);
}
