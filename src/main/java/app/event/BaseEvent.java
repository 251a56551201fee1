/*
 * Abstract BuriedPointBase subtype that RecognizeEvent and TakePhotoEvent cast registry handlers
 * to.
 */
package app.event;

import analytics.BuriedPointBase;

/**
 * 事件上报的抽象基类
 */
public abstract class BaseEvent extends BuriedPointBase {
    public BaseEvent() {
        super();
    }
}
