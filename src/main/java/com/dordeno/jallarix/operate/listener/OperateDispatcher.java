/*
 * Keeps two listener lists and routes registration, removal and notification by an integer type: 0
 * selects BasicOperateListener, 1 selects SpecialOperateListener, and any other value is ignored.
 * Copy-on-write lists mean each notification loop walks a snapshot, so a listener may add or
 * remove listeners inside onOperate without a concurrent modification error.
 */
package com.dordeno.jallarix.operate.listener;

import com.dordeno.jallarix.operate.Operate;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Dispatches operates to listeners by type: 0 for basic listeners, 1 for special listeners.
 */
public class OperateDispatcher {

    private CopyOnWriteArrayList<SpecialOperateListener> controllers;
    private CopyOnWriteArrayList<BasicOperateListener> operates;

    public OperateDispatcher() {
        controllers = new CopyOnWriteArrayList<>();
        operates = new CopyOnWriteArrayList<>();
    }

    /**
     * The listener is cast by type, so one that lacks the interface for that type throws
     * ClassCastException. A listener already present by equals is not added again.
     */
    public <T extends OperateListener> void addObserver(int type, T operateListener) {
        switch (type) {
            case 0:
                BasicOperateListener basic = (BasicOperateListener) operateListener;
                if (!operates.contains(basic)) {
                    operates.add(basic);
                }
                break;
            case 1:
                SpecialOperateListener controller = (SpecialOperateListener) operateListener;
                if (!controllers.contains(controller)) {
                    controllers.add(controller);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only if the listener was found and removed from that type's list; an unknown
     * type returns false.
     */
    public boolean removeObserver(int type, OperateListener operateListener) {
        switch (type) {
            case 0:
                BasicOperateListener basic = (BasicOperateListener) operateListener;
                return operates.remove(basic);
            case 1:
                SpecialOperateListener controller = (SpecialOperateListener) operateListener;
                return controllers.remove(controller);
            default:
                break;
        }
        return false;
    }

    /**
     * Calls listeners synchronously in registration order; an exception from one listener stops
     * delivery to the ones after it.
     */
    public void notifyObserver(int type, Operate operate) {
        switch (type) {
            case 0:
                for (BasicOperateListener basic : operates) {
                    basic.onOperate(operate);
                }
                break;
            case 1:
                for (SpecialOperateListener controller : controllers) {
                    controller.onOperate(operate);
                }
            default:
                break;
        }
    }
}
