/*
 * A single hook that receives each uncaught exception together with its thread.
 */
package com.vivo.vcode.interf.exception;

/** Records an uncaught exception; fatal tells whether the process is going down. */
public interface IExceptionHandler {
    void handle(Thread thread, Throwable throwable, boolean fatal);
}
