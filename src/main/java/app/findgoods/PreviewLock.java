package app.findgoods;

import utils.Utils;

/**
 * 寻物模型；查询当前帧时用作同步锁。
 */
public final class PreviewLock extends Utils{

}
