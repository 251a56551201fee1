/*
 * Five log levels, declared from debug up to none.
 */
package app.log;

/**
 * 日志级别
 */
public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone;
}
