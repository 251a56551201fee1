package error.report;

import N6.a_2;
import O6.j_2;

/**
 * Factory passed to the lazy holder in ReportSender; each invoke builds a new sender.
 */
public final class ReporterFactory extends j_2 implements a_2 {
   /**
    * Arity 0: the factory takes no arguments.
    */
   public static final ReporterFactory INSTANCE = new ReporterFactory(0);

   @Override
   public final Object invoke() {
      return new ReportSender();
   }

   public ReporterFactory(int arity) {
      super(arity);
   }
}
