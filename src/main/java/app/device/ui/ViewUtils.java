/*
 * View helpers for an Activity. They cover timed fade-out and fade-in of a view tree, and the
 * recursive view collector the fades rely on. They also parse numbers from comma-separated string
 * tags, look up tag keys across the main tag and three keyed tags, and invalidate views from any
 * thread. The fades capture their views at call time and wait out the delay through
 * AnalyticsHelper.scheduleTask. They then switch to the UI thread to toggle enabled state and
 * animate alpha.
 */
package app.device.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.analytics.AnalyticsHelper;
import app.ui.ResourceProvider;
import com.google.android.material.navigation.NavigationView;

import com.symevex.walking.elephant.R;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class ViewUtils {

   /**
    * The view list is taken now, so views added under parentView during the delay are not
    * disabled. Passing View.class collects every view, parentView included.
    */
   public static void fadeOut(final Activity activity, final long delayMillis, final long durationMillis,
            final View parentView, final Runnable afterFadeOut) {
      final List<View> views = new ArrayList<>();
      collectViews(activity, views, View.class, parentView);
      AnalyticsHelper.scheduleTask(delayMillis, new Runnable() {
         @Override
         public void run() {
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  for (final View v : views) {
                     v.setEnabled(false);
                  }
                  // afterFadeOut runs before the view becomes GONE, so it still sees the view's
                  // previous visibility.
                  parentView.animate().alpha(0f).setDuration(durationMillis).withEndAction(new Runnable() {
                     @Override
                     public void run() {
                        if (afterFadeOut != null) {
                           afterFadeOut.run();
                        }
                        parentView.setVisibility(View.GONE);
                     }
                  }).start();
               }
            });
         }
      });
   }

   /**
    * synchronized guards only the collecting and scheduling. The animation runs later on the UI
    * thread, so overlapping fades are not serialized by it.
    */
   public static synchronized void fadeIn(final Activity activity, final long delayMillis, final long durationMillis,
         final View parentView, final Runnable afterFadeIn) {
      final List<View> views = new ArrayList<>();
      collectViews(activity, views, View.class, parentView);
      AnalyticsHelper.scheduleTask(delayMillis, new Runnable() {
         @Override
         public void run() {
            activity.runOnUiThread(new Runnable() {
               @Override
               public void run() {
                  for (final View v : views) {
                     v.setEnabled(true);
                  }
                  // Visibility is restored before animating so the rise in alpha can be seen. A
                  // view already at alpha 1 shows no fade.
                  parentView.setVisibility(View.VISIBLE);
                  parentView.animate().alpha(1f).setDuration(durationMillis).withEndAction(new Runnable() {
                     @Override
                     public void run() {
                        if (afterFadeIn != null) {
                           afterFadeIn.run();
                        }
                     }
                  }).start();
               }
            });
         }
      });
   }

   /**
    * Walks the tree depth-first in pre-order, testing each view against clazzType before its
    * children, so a parent appears in collectedViews ahead of its descendants. A null parent adds
    * nothing. The unchecked cast matches the isAssignableFrom test.
    */
   public static <T extends View> void collectViews (final Context context, final List<T> collectedViews, final Class<T> clazzType, final View parent) {
      if (parent != null) {
         if(clazzType.isAssignableFrom(parent.getClass())) {
            collectedViews.add((T)parent);
         }
         // For a NavigationView with any header, throw null raises a NullPointerException, which
         // ends the whole collection.
         if (parent instanceof NavigationView) {
            // views with header entries are not supported
            if (((NavigationView)parent).getHeaderCount() != 0) throw null;
         }
         if (parent instanceof ViewGroup) {
            final ViewGroup viewGroup = (ViewGroup) parent;
            for (int i = 0; i != viewGroup.getChildCount(); i++) {
               final View nextView = viewGroup.getChildAt(i);
               collectViews(context, collectedViews, clazzType, nextView);
            }
         }
      }
   }

   /**
    * Splits a String tag on commas and takes the first segment containing the string resource
    * tagKeyResource. That segment is split on '#', and the second piece is parsed in radix
    * intRadix. Example: the tag alpha#1F,beta#10 with resource string beta and radix 16 gives 16.
    * Matching is by substring, so an earlier segment that merely contains the text wins. Returns 0
    * for a non-String tag, no match, a segment without '#', or an unparsable number.
    */
   public static int findTagValue (final View view, final int tagKeyResource, final int intRadix) {
      final ResourceProvider resourceProvider = ResourceProvider.getInstance();
      int numericValue = 0;
      final Object tag = view.getTag();
      try {
         if (tag instanceof String) {
            final String englishTagName = resourceProvider.getString(tagKeyResource);
            final StringTokenizer lines = new StringTokenizer((String)tag, ",", false);
            while (lines.hasMoreTokens()) {
               final String line = lines.nextToken();
               if (line.contains(englishTagName)) {
                  final StringTokenizer pieces = new StringTokenizer(line, "#", false);
                  pieces.nextToken();
                  // The value is parsed as a long and then cast, so values beyond int range keep
                  // only their low 32 bits; 0x100000001 becomes 1.
                  numericValue = (int) Long.parseLong(pieces.nextToken(), intRadix);
                  break;
               }
            }
         }
      } catch (final Exception exception) {
         // ignore
      }
      return numericValue;
   }

   /**
    * Invalidates directly on the main thread and posts to the Activity's UI thread otherwise. Off
    * the main thread with a non-Activity context, it does nothing.
    */
   public static void invalidateView (final android.content.Context context, final View view) {
      if (AnalyticsHelper.isMainThread()) {
         view.invalidate();
      } else if (context instanceof Activity) {
         ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
               view.invalidate();
            }
         });
      } // else NOP
   }

   /**
    * Tests the key's string resource as a substring of the main String tag, then of the tags
    * stored under the three DYNAMIC_EXTRA keys, stopping at the first hit.
    */
   public static boolean containsTagKey (final android.content.Context context, final View view, final int keyId) {
      final ResourceProvider resourceProvider = ResourceProvider.getInstance();
      boolean foundKey = false;
      Object tag = view.getTag();
      if (tag instanceof String) {
         final String englishTagName = resourceProvider.getString(keyId);
         foundKey = ((String)tag).contains(englishTagName);
      }
      if (!foundKey) {
         final String englishTagName = ResourceProvider.getInstance().getString(keyId);
         // Null tags fail the instanceof test and are skipped.
         for (Object tagObject : new Object[] { view.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_A), view.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_B), view.getTag(R.string.j42tag_DYNAMIC_EXTRA_KEY_C) }) {
            if (tagObject instanceof String) {
               final String regularStringValue = (String)tagObject;
               foundKey = regularStringValue.contains(englishTagName);
               if (foundKey) {
                  break;
               }
            }
         }
      }
      return foundKey;
   }



}  // end of class
