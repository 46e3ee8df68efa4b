/*
 * Contract for a component that starts and stops, takes observers, executes operates, and reports
 * duration and position.
 */
package com.dordeno.jallarix.operate;

public interface OperateController {

    void start();

    void stop();

    void addObserver(BaseObserver observer);

    int getDuration();

    int getPosition();

    void execute(Operate operate);

    Operate getCurrentOperate();
}
