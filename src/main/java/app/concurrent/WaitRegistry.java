/*
 * Holds registries of gates keyed by their class and, per class, the list of gate classes that
 * follow it. release is the only behaviour: given a finished gate, it looks up the classes listed
 * for that gate's class and counts down the latch of each matching registered gate once.
 */
package app.concurrent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public final class WaitRegistry {

    public boolean finished;

    public CountDownLatch loadLatch;

    public ArrayList pending;

    public ArrayList ready;

    public ArrayList completed;

    public HashMap<Class<? extends Gate>, Gate> gatesByType;

    public HashMap<Class<? extends Gate>, List<Class<? extends Gate>>> dependenciesByType;

    public AtomicInteger counter;

    public ArrayList waiting;

    public long startTime;

    public long endTime;

    public long elapsedTime;
    public ArrayList sorted;
    public ArrayList mainThreadTasks;
    public ArrayList backgroundTasks;
    public boolean logEnabled;
    public long timeoutMillis;

    /**
     * A class with no entry or an empty list releases nothing; every listed type needs a gate in
     * gatesByType, or the lookup returns null and countDown throws NullPointerException.
     */
    public final void release(Gate gate) {

        List<Class<? extends Gate>> waitingList = dependenciesByType.get(gate.getClass());

        if (waitingList != null && waitingList.size() > 0) {
            for (Class type : waitingList) {
                Gate successor = gatesByType.get(type);
                successor.latch.countDown();
            }
        }
    }
}
