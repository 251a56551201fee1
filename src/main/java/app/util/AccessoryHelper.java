/*
 * A static flag shared by the whole process. It keeps its value until a caller writes it again.
 */
package app.util;

/**
 * Network state the recognize flow records: weakNetwork is set when the online scene description
 * gets no answer within its wait.
 */
public final class AccessoryHelper {
    public static boolean weakNetwork;

    private AccessoryHelper() {}
}
