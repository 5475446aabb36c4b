/*
 * Handles the result of showing an ad started by PublishLoadCallback. It reports any exception,
 * then asks the publish helper's ad builder for another ad, but only when a builder exists and is
 * initialized.
 */
package app.elephant;

import com.symevex.android42.helper.publish.J42Helper_Publish;
import com.symevex.android42.helper.publish.impl.J42Builder_AdCommon;
import com.symevex.walking.elephant.ActivityMain;

import core.ext.base.error.ErrorReporter;
import core.ext.base.event.ads.builder.AdViewer;

import common.async.ResultCallback;

public class PublishBannerCallback implements ResultCallback {
   public final PublishLoadCallback parent;
   public final J42Helper_Publish publish;

   public PublishBannerCallback(final PublishLoadCallback parent, final J42Helper_Publish publish) {
      this.parent = parent;
      this.publish = publish;
   }

   @Override
   public Object onResult(final Object arg0) {
      // The result must be an Exception or null; a null result skips reporting.
      final Exception exception = (Exception) arg0;
      if (null != exception) {
         ErrorReporter.report(exception);
      }
      final J42Helper_Publish host = publish;
      // The activity is reached through the parent callback's owner.
      final ActivityMain activity = parent.owner.activity;
      final AdViewer builder = host.adBuilder;
      // The builder is cast to J42Builder_AdCommon to read its initialized flag, so any other
      // AdViewer type throws ClassCastException.
      if (builder != null && ((J42Builder_AdCommon) builder).initialized) {
         // The new request reuses the helper's config and callback and is made even after an
         // exception was reported.
         builder.requestAd(activity, host.config, host.callback);
      }
      return null;
   }
}
