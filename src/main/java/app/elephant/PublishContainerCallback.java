/*
 * Receives a ready publish helper and shows its ad in the container captured at construction. It
 * chains a PublishFallbackCallback to handle the outcome.
 */
package app.elephant;

import android.view.ViewGroup;

import com.symevex.android42.helper.publish.J42Helper_Publish;

import common.async.ResultCallback;

public class PublishContainerCallback implements ResultCallback {
   public final ViewGroup container;
   public final AdState owner;

   public PublishContainerCallback(final AdState parent, final ViewGroup container) {
      owner = parent;
      this.container = container;
   }

   @Override
   public Object onResult(final Object arg0) {
      // The result must be a J42Helper_Publish; any other type throws ClassCastException.
      final J42Helper_Publish publish = (J42Helper_Publish) arg0;

      publish.showAd(owner.activity, container,
         new PublishFallbackCallback(this, publish));
      return null;
   }
}
