/*
 * Two modes for handling errors: discard or recover.
 */
package app.log;

/**
 * 错误模式
 */
public enum ErrorMode {

    OnErrorDiscard,
    OnErrorRecover;
}
