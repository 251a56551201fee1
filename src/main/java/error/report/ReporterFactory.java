/*
 * Zero-argument Kotlin function that creates a new ReportSender; the synchronized lazy in
 * ReportSender calls it once.
 */
package error.report;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReporterFactory extends Lambda implements Function0 {
   public static final ReporterFactory INSTANCE = new ReporterFactory(0);

   @Override
   public final Object invoke() {
      return new ReportSender();
   }

   public ReporterFactory(int arity) {
      super(arity);
   }
}
