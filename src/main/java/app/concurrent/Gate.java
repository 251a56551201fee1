/*
 * Abstract gate whose subclasses report and set an open state; its latch starts at count zero.
 */
package app.concurrent;

import java.util.concurrent.CountDownLatch;

public abstract class Gate {

    public abstract boolean isOpen();

    public abstract void open();

    public final CountDownLatch latch = new CountDownLatch(0);
}
