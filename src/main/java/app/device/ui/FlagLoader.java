/*
 * Resolves a country flag for a locale and hands a drawable to the callback through
 * DrawableUtils.showOnActivity. An empty country falls back to the locale from ResourceProvider.
 * If that locale also has no country, or the flag entry cannot be read from the bundled zip
 * resource, the app icon is used instead. Flags are scaled to a 48 dp square. Any exception is
 * reported, and the callback then receives null through AnalyticsHelper.runAfterHiding with a 2000
 * ms delay, which needs context to be an Activity.
 */
package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import app.analytics.AnalyticsHelper;
import app.textutil.StringHelper;
import app.ui.ResourceProvider;
import core.ext.base.error.ErrorReporter;
import common.async.ResultCallback;

import com.symevex.walking.elephant.R;

import java.util.Locale;

public final class FlagLoader implements Runnable {

   public final Locale locale;

   public final Context context;

   public final ResultCallback callback;

   public FlagLoader(Locale locale, Context context, ResultCallback callback) {
      super();
      this.locale = locale;
      this.context = context;
      this.callback = callback;
   }

   @Override
   public void run() {
      try {
         final Locale targetLocale;
         final String country = this.locale.getCountry();
         // Only an empty, non-null country switches to the fallback locale.
         if (country != null && country.isEmpty()){
            targetLocale = ResourceProvider.getInstance().getLocale(context);
         } else {
            targetLocale = this.locale;
         }
         // Example: a locale with country US gives US_64.webp, which is looked up as us_64.webp.
         // An empty country gives exactly _64.webp.
         final String flagArchiveEntryName = targetLocale.getCountry() + "_64.webp";
         if (flagArchiveEntryName.equals("_64.webp")) {
            final BitmapDrawable contextIcon = DrawableUtils.loadScaledIcon(context);
            DrawableUtils.showOnActivity(context, contextIcon, callback);
         } else {
            Bitmap unscaledImage = BitmapCache.loadZipBitmap(context, R.raw.j42_world_flags_64x64, flagArchiveEntryName.toLowerCase(Locale.ROOT));
            final int maxSize = DeviceInfo.dpToPxSystem(48);
            Bitmap image;
            // Scaling is skipped when the entry is missing or when 48 dp converts to zero pixels.
            // If scaling throws, the failure is reported and the unscaled bitmap is kept.
            if (unscaledImage != null && maxSize > 0) {
               try {
                  image = Bitmap.createScaledBitmap(unscaledImage, maxSize, maxSize, false);
               } catch (final Exception exception) {
                  ErrorReporter.report(exception);
                  image = unscaledImage;
               }
            } else {
               image = unscaledImage;
            }
            final BitmapDrawable resourceScaledDrawable = new BitmapDrawable(context.getResources(), image);
            // unscaledImage decides the outcome: when the entry was found, the drawable built
            // above is shown; otherwise the app icon is shown.
            if (unscaledImage != null) {
               DrawableUtils.showOnActivity(context, resourceScaledDrawable, callback);
            } else {
               final BitmapDrawable appIcon = DrawableUtils.loadScaledIcon(context);
               DrawableUtils.showOnActivity(context, appIcon, callback);
            }
         }  // else if
      } catch (final Exception exception) {
         StringHelper.reportException("APPUI1915E:", exception);
         AnalyticsHelper.runAfterHiding((Activity) context, 2000L, new Runnable() {
            @Override
            public void run() {
               callback.onResult(null);
            }
         });
      }
   }

}  // end of class
