/*
 * Holds one composable lambda that renders PageIndicator with sample text and a default
 * PageIndicatorCallbacks instance, reachable through a static field and its getter. The lambda
 * forwards its composer and change flags to indicatorLambda, which either skips the work or
 * renders the indicator inside optional trace events.
 */
package com.adobe.dcmscan.ui.documentpageindicator.pageindicator;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposableSingletons$PageIndicatorKt {
   public static final ComposableSingletons$PageIndicatorKt INSTANCE = new ComposableSingletons$PageIndicatorKt();
   public static Function2<Composer, Integer, Unit> lambda_1 = (Function2)ComposableLambdaKt.composableLambdaInstance(-620995599, false, (Function2<Composer, Integer, Unit>)(composer, changed) -> {
      indicatorLambda(composer, changed);
      return Unit.INSTANCE;
   });

   // Renders a page indicator with sample text and default callbacks.
   private static void indicatorLambda(Composer composer, int changed) {
      // The body is skipped only when the change flags report no new input and the composer also
      // allows skipping; otherwise the indicator is rendered again.
      if ((changed & 0xb) == 2 && composer.getSkipping()) {
         composer.skipToGroupEnd();
      } else {
         if (ComposerKt.isTraceInProgress()) {
            // The trace key matches the lambda's key, and every started event is ended in the same
            // branch.
            ComposerKt.traceEventStart(-620995599, changed, -1, "com.adobe.dcmscan.ui.documentpageindicator.pageindicator.ComposableSingletons$PageIndicatorKt.lambda-1.<anonymous> (PageIndicator.kt:253)");
         }
         PageIndicatorKt.PageIndicator(null, "Indicator Text", false, false, new PageIndicatorCallbacks(), null, null, composer, 48, 109);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      }

   }

   public final Function2<Composer, Integer, Unit> getLambda_1$dcmscan_fullRelease() {
      return lambda_1;
   }
}
