/*
 * Bridges an OkHttp request back into a DeliveryResultHandler. It carries the raw decode result
 * and the ScanResult being filled, and on either completion calls parseResponse and then
 * notifyListener with them. A transport failure is passed on as a null response, so parseResponse
 * must accept null.
 */
package app.scan.result;

import com.alipay.ma.decode.DecodeResult;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.util.VisionLog;
import scan.ScanResult;

public final class ResponseCallback
  implements Callback
{
  public final DeliveryResultHandler handler;
  public final DecodeResult rawResult;
  public final ScanResult result;
  
  public ResponseCallback(DeliveryResultHandler paramDeliveryResultHandler, DecodeResult paramDecodeResult, ScanResult paramScanResult)
  {
    this.handler = paramDeliveryResultHandler;
    this.rawResult = paramDecodeResult;
    this.result = paramScanResult;
  }
  
  @Override
  public final void onFailure(Call paramCall, IOException paramIOException)
  {
    VisionLog.debug(this.handler.tag, "Exception is " + paramIOException.toString());
    // parseResponse runs before notifyListener so the listener receives the result after it has
    // been filled; onResponse keeps the same order.
    this.handler.parseResponse(this.rawResult, null, this.result);
    this.handler.notifyListener(this.rawResult, this.result);
  }
  
  @Override
  public final void onResponse(Call paramCall, Response paramResponse)
    throws IOException
  {
    VisionLog.debug(this.handler.tag, "response is " + paramResponse.toString());
    this.handler.parseResponse(this.rawResult, paramResponse, this.result);
    this.handler.notifyListener(this.rawResult, this.result);
  }
}
