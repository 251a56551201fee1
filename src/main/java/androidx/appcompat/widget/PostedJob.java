/*
 * Runs one of two jobs, chosen by the kind given at construction, with first and second holding
 * the objects that job needs. Kind 16 asks the scan SDK's code-consult service about the decoded
 * code and stores any Alipay scheme on the handler. It then always wakes the thread waiting on the
 * handler's lock. Kind 18 waits for a gate's latch, opens the gate and hands it back to the wait
 * registry. Any other kind throws.
 */
package androidx.appcompat.widget;

import app.concurrent.Gate;
import app.concurrent.WaitRegistry;
import app.scan.AlipayResultHandler;

import com.alipay.ma.analyze.helper.MaResultTypeHelper;
import com.alipay.ma.common.result.ResultMaType;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.scansdk.consult.CodeConsultRequest;
import com.alipay.scansdk.consult.CodeConsultResult;
import com.alipay.scansdk.consult.CodeConsultService;

/**
 * The minified build's outlined runnable: one class for several posted jobs, told apart by kind.
 * 16: asks the Alipay scan SDK whether Alipay opens the scanned code (AlipayResultHandler), then
 * wakes the handler waiting on its lock.
 * 18: runs a start task of CommonApplication once the tasks it waits for are done, then releases
 * the tasks that wait for it.
 */
public final class PostedJob implements Runnable {
    private final int kind;
    public final Object first;
    private final Object second;

    public PostedJob(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    /**
     * Same job with the kind passed in the middle; the fields end up identical either way.
     */
    public PostedJob(Object first, int kind, Object second) {
        this(first, second, kind);
    }

    @Override
    public void run() {
        switch (kind) {
            case 16: {
                AlipayResultHandler handler = (AlipayResultHandler) first;
                DecodeResult result = (DecodeResult) second;
                try {
                    ResultMaType maType = MaResultTypeHelper.getMaType(result);
                    CodeConsultResult consult = CodeConsultService.newCall(new CodeConsultRequest.Builder()
                            .setMaText(result.strCode)
                            .setMaType(maType == null ? "QR" : maType.name())
                            .build()).execute();
                    if (consult != null && consult.consultStatus == CodeConsultResult.ConsultStatus.ALIPAY_SUPPORT) {
                        handler.redirectUrl = consult.alipayScheme;
                    }
                } catch (Throwable t) {
                    // Any failure leaves redirectUrl null, so the waiter sees no redirect.
                    handler.redirectUrl = null;
                }
                // Reached on every path after the consult, so the waiting handler wakes whether
                // the lookup found support, found none or failed.
                synchronized (handler.lock) {
                    handler.lock.notifyAll();
                }
                break;
            }
            case 18: {
                Gate task = (Gate) first;
                try {
                    task.latch.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    // On interrupt the gate is neither opened nor released, and the interrupt flag
                    // is restored for the thread's owner.
                    return;
                }
                task.open();
                ((WaitRegistry) second).release(task);
                break;
            }
            default:
                throw new IllegalStateException("unknown job " + kind);
        }
    }
}
