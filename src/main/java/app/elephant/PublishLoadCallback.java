/*
 * Receives a ready publish helper and shows its ad inside the view captured at construction. It
 * chains a PublishBannerCallback to handle the outcome.
 */
package app.elephant;

import android.view.View;
import android.view.ViewGroup;

import com.symevex.android42.helper.publish.J42Helper_Publish;

import common.async.ResultCallback;

public class PublishLoadCallback implements ResultCallback {
   public final AdState owner;
   public final View view;

   public PublishLoadCallback(final AdState parent, final View view) {
      owner = parent;
      this.view = view;
   }

   @Override
   public Object onResult(final Object arg0) {
      // The result must be a J42Helper_Publish; any other type throws ClassCastException.
      final J42Helper_Publish publish = (J42Helper_Publish) arg0;

      // The view must be a ViewGroup to host the ad; any other view throws ClassCastException
      // here.
      final ViewGroup container = (ViewGroup) view;
      publish.showAd(owner.activity, container, new PublishBannerCallback(this, publish));
      return null;
   }
}
