/*
 * Serves two uses, told apart by kind. With kind 0 it is an HTTP result: status code, body text,
 * headers map, error and byte counts, or only an error with code -1. isSuccess requires no error
 * and code 200. With kind 1 the same fields hold a grid mesh: two float arrays with two values per
 * vertex and a short array of six triangle indices per cell. toString describes kind 0 objects
 * only.
 */
package app.http;

import java.io.Serializable;
import java.util.HashMap;

import app.compat.StringLogHelper;

public final class HttpResponse {
    public final Object headers;
    public final int rxBytes;
    public final Serializable body;
    public final Serializable error;
    public final int httpCode;
    public final int kind;
    public final int txBytes;


    /**
     * The byte counts come from the last two arguments.
     */
    public HttpResponse(int i, String str, HashMap hashMap, int i2, int i3, int i4) {
        this.kind = 0;
        this.httpCode = i;
        this.body = str;
        this.error = null;
        this.headers = hashMap;
        this.txBytes = i3;
        this.rxBytes = i4;
    }

    /**
     * An error response has code -1 and zero byte counts, so isSuccess is false.
     */
    public HttpResponse(HttpException httpException) {
        this.kind = 0;
        this.httpCode = -1;
        this.body = null;
        this.error = httpException;
        this.headers = null;
        this.txBytes = 0;
        this.rxBytes = 0;
    }

    public final boolean isSuccess() {
        return this.error == null && this.httpCode == 200;
    }

    /**
     * Works only on kind 1 objects, where error is the short index array; the value is narrowed to
     * short, so vertex numbers above 32767 wrap.
     */
    public final void putIndex(int index, int position)
    {
        ((short[]) this.error)[index] = (short) position;
    }

    // 网格模式：每个格子生成两个三角形的顶点索引
    public HttpResponse(int param1, int param2, int param3, int param4)
    {
        this.kind = 1;
        this.txBytes = param1;
        this.rxBytes = param2;
        this.httpCode = param3;

        // param3 is the number of columns and param4 the number of rows; for example a 2-by-1 grid
        // has 3 by 2 vertices, 12 floats per array, and 2 cells with 12 indices.
        int size = (param4 + 1) * (param3 + 1) * 2;
        this.body = new float[size];
        this.headers = new float[size];
        this.error = new short[param3 * param4 * 6];


        int z = 0;
        int vertex = 0;

        for (int i = 0; i <param4 ; i++) {
            for (int j = 0; j <param3 ; j++) {
                putIndex(z, vertex);
                // With rows of param3 + 1 vertices, below + 1 is the vertex under vertex and
                // belowNext is the one under its right neighbour; for param3 = 2, the first cell
                // gives triangles 0,3,4 and 0,4,1.
                int below = vertex + param3;
                putIndex(z + 1, below + 1);
                int belowNext = below + 2;
                putIndex(z + 2, belowNext);
                putIndex(z + 3, vertex);
                putIndex(z + 4, belowNext);
                vertex++;
                putIndex(z + 5, vertex);
                z += 6;
            }
            // The last vertex of each row starts no cell, so it is skipped, and row r begins at r
            // × (param3 + 1).
            vertex++;
        }

    }
    @Override
    public String toString() {
        int i = this.kind;
        // Kind 1 objects fall back to Object.toString, since their fields hold mesh arrays.
        if (i == 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append("Http Response:[");
            stringBuilder.append("httpCode:");
            stringBuilder.append(this.httpCode);
            stringBuilder.append("]");
            stringBuilder.append("[");
            stringBuilder.append("response:");
            stringBuilder.append((String) this.body);
            stringBuilder.append("]");
            stringBuilder.append("[");
            stringBuilder.append("headers:");
            stringBuilder.append(this.headers);
            stringBuilder.append("]");
            stringBuilder.append("[");
            stringBuilder.append("error:");
            stringBuilder.append((HttpException) this.error);
            stringBuilder.append("]");
            stringBuilder.append("[");
            stringBuilder.append("txBytes:");
            stringBuilder.append(this.txBytes);
            stringBuilder.append("]");
            stringBuilder.append("[");
            stringBuilder.append("rxBytes:");
            return StringLogHelper.appendIntString(stringBuilder, this.rxBytes, "]");
        }
        return super.toString();
    }
}
