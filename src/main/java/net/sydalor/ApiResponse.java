package net.sydalor;

import checks.Checks;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * JSON response envelope holding the code, message, data and optional display text.
 */
public final class ApiResponse {

    @SerializedName(value = "code")
    private final int code;

    @SerializedName(value = "data")
    private final Object data;

    @SerializedName(value = "message")
    private final String message;

    @SerializedName(value = "showText")
    private String showText;

    /**
     * The message must not be null. Data must be null or a List, or the constructor throws
     * IllegalArgumentException.
     */
    public ApiResponse(String message, int code, List data) {
        Checks.checkParameterIsNotNull(message, "message");
        this.code = code;
        this.message = message;
        this.data = data;
        // Only null or a list pass, whatever its elements
        if (data == null || data instanceof List) {
            if (!(data instanceof List)) {
                return;
            }
            Iterable iterable = (Iterable) data;
            if (iterable instanceof Collection && ((Collection) iterable).isEmpty()) {
                return;
            }
            Iterator iterator = iterable.iterator();
            if (!iterator.hasNext()) {
                return;
            }
            // A list with elements passes too.
            return;
        }
        throw new IllegalArgumentException("Invalid type for data");
    }

    public final void setShowText(String str) {
        this.showText = str;
    }

}
