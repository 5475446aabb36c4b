/*
 * Static helpers for app telemetry and a few UI chores. The counter methods build keys from
 * category, action and name with spaces removed. They write hit counts, US/Eastern timestamps and
 * summed long totals into a caller-owned Map<String,Object> that holds Long counters, date strings
 * and nested maps side by side. Other methods wrap Firebase Analytics, Crashlytics, Firestore and
 * remote config, and report back through a ResultCallback carrying a TaskResult success flag.
 * Several methods catch failures and pass them to ErrorReporter instead of throwing them.
 */
package app.analytics;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import app.firebase.FirebaseCoreCheck;
import app.firebase.RemoteConfigController;
import app.firebase.SendCountersCallback;
import app.firebase.UnsentReportsListener;
import app.ui.ResourceProvider;
import core.ext.base.error.ErrorReporter;
import app.device.ui.ProcessTasks;
import app.device.ui.DelayedTask;
import app.device.ui.ShowViewsTask;
import app.device.ui.DelayedShowViews;
import app.device.ui.RunnableTimerTask;
import app.base.debug.trace.frames.StackFrameInfo;
import app.textutil.StringHelper;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.firestore.FirebaseFirestore;
import com.symevex.walking.elephant.R;

import common.async.AppException;
import common.async.ResultCallback;
import framework.core.TaskResult;
import framework.core.WorkerThread;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

public class AnalyticsHelper {

	/**
	 * Records one event into counters: stamps the time and adds one to three counters (plain hits,
	 * per locale, per locale and text value). It then copies dateStrings and adds previousCounters
	 * under the same key prefix. Either map may be null.
	 */
	public static void logEvent(Context context, String category, String action, String name, Map<String, Object> counters, Map<String, Long> previousCounters, Map<String, String> dateStrings) {

		try {
			// The key prefix is category + "_" + action + name with all spaces removed. For
			// example "Main Menu", "open", "Help" gives "MainMenu_openHelp", so the hit counter
			// becomes "MainMenu_openHelp_HITS".
			String hitsId = category + "_" + action + name;
			hitsId = hitsId.replace(" ", "");
			String counterId = hitsId + "_HITS";
			String dateId = hitsId + "_DATE";

			Locale locale = context.getResources().getConfiguration().locale;
			// With an en/US locale this adds the counter "MainMenu_openHelp_en-US", so hits are
			// also split by device language and country.
			String languageId = hitsId + "_" + locale.getLanguage() + "-" + locale.getCountry();

			String value = ResourceProvider.getInstance().getString(R.string.app_text_value).trim();
			// This key also holds the trimmed text from ResourceProvider and the text from the
			// context's own resources, so each pair of values seen gets its own counter.
			String valueId = hitsId + "_" + locale.getLanguage() + "-" + locale.getCountry() + "_[" + value + "/" + context.getString(R.string.app_text_value) + "]";

			// The timestamp always uses US/Eastern whatever the device's zone, and each call
			// overwrites the previous _DATE value.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			dateFormat.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
			counters.put(dateId, dateFormat.format(new Date(System.currentTimeMillis())));

			incrementCounter(counterId, counters);
			incrementCounter(languageId, counters);
			incrementCounter(valueId, counters);


			// Each non-null date string is stored under prefix + "_" + its key and replaces any
			// earlier value there. Null values are skipped.
			if (dateStrings != null) {
				for (Map.Entry<String, String> entry : dateStrings.entrySet()) {
					String key = entry.getKey();
					String dateId2 = hitsId + "_" + key;
					String valueString = entry.getValue();
					if (valueString != null) {
						counters.put(dateId2, valueString);
					}
				}
			}

			// Each non-null Long is added to an existing Long under prefix + "_" + key. For
			// example, stored 3 plus incoming 2 gives 5. If the slot is missing or not a Long, the
			// incoming value replaces it.
			if (previousCounters != null) {
				for (Map.Entry<String, Long> entry : previousCounters.entrySet()) {
					String key = entry.getKey();
					String dateId2 = hitsId + "_" + key;
					Long valueLong = entry.getValue();
					Object previous = counters.get(dateId2);
					if (valueLong != null) {
						if (previous instanceof Long) {
							counters.put(dateId2, valueLong + ((Long) previous));
						} else {
							counters.put(dateId2, valueLong);
						}
					}
				}
			}


		} catch (Exception e) {
			// The exception is reported and not rethrown, so counters may keep whatever was
			// written before the failure.
			StringHelper.reportException("J42FD0198E:", e);
		}
	}

	/**
	 * A lighter form of logEvent. It builds the same prefix, _DATE and _HITS keys but writes only
	 * the timestamp and the single hit counter, with no locale or value counters.
	 */
	public static void logHits(Context context, String category, String action, String name, Map<String, Object> counters) {

		try {
			String counterId = category + "_" + action + name;
		    counterId = counterId.replace(" ","");
			String dateId = counterId + "_DATE";
			counterId = counterId + "_HITS";

			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
			dateFormat.setTimeZone(TimeZone.getTimeZone("US/Eastern"));
			counters.put(dateId, dateFormat.format(new Date(System.currentTimeMillis())));

			incrementCounter(counterId, counters);

		} catch (Exception e) {
			StringHelper.reportException("J42FD0198E:", e);
		}
	}

	/**
	 * Adds each nested map in newCounters into the map stored in counters under the same id,
	 * creating an empty HashMap there first if none exists. It then folds the flat stats totals
	 * into counters through mergeLongCounters.
	 */
	public static void mergeCounters(Context context, String category, String action, Map<String, Object> counters, Map<String, Long> stats, Map<String, Map<String,Long>> newCounters) {
		if (newCounters != null) {
			for (Map.Entry<String,Map<String,Long>> entry : newCounters.entrySet()) {
				String id = entry.getKey();
				Map<String, Long> newCounter = entry.getValue();
				Map<String, Long> counter = (Map<String, Long>) counters.get(id);
				if (counter == null) {
					counter = new HashMap<>();
					counters.put(id, counter);
				}
				for (Map.Entry<String, Long> entry2 : newCounter.entrySet()) {
					String key = entry2.getKey();
					Long value = entry2.getValue();
					Long test = counter.get(key);
					// A missing key starts at 0, so the first merge simply stores the incoming
					// value. For example, missing plus 4 gives 4, and a later 4 plus 6 gives 10.
					if (test == null) {
						test = 0L;
						counter.put(key, test);
					}
					counter.put(key, value + test);
				}
			}
		}
		mergeLongCounters(stats, counters);
	}

	/**
	 * Returns true only when the intent passes ProcessTasks.canHandleIntent, context is an
	 * Activity, and the chooser was started for a result. A non-Activity context returns false
	 * without any report.
	 */
	public static boolean startIntentChooser(Context context, Intent intent, String title, int requestCode, List<String> denyList) {
		boolean started = false;
		try {
			if (ProcessTasks.canHandleIntent(context, intent, denyList)) {
				Intent chooser = Intent.createChooser(intent, title);
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					// Only the low 16 bits of requestCode are kept. For example, 0x12345 becomes
					// 0x2345.
					activity.startActivityForResult(chooser, 65535 & requestCode);
					started = true;
				}
			} else {
				ErrorReporter.report(new AppException("J42HA0150E: Intent not possible. " + title + " intent:" + intent));
			}
		} catch (ActivityNotFoundException e) {
			ErrorReporter.report(new AppException("J42HA0154E:", e));
		}
		return started;
	}

	@Deprecated
	public static boolean startIntentChooserDeprecated(Context context, Intent intent, String title, List<String> denyList) {
		boolean started = false;
		try {
			if (ProcessTasks.canHandleIntent(context, intent, denyList)) {
				Intent chooser = Intent.createChooser(intent, title);
				if (context instanceof Activity) {
					Activity activity = (Activity) context;
					activity.startActivity(chooser);
					started = true;
				}
			}
		} catch (ActivityNotFoundException e) {
			ErrorReporter.report(e);
		}
		return started;
	}

	/**
	 * Adds each non-null Long in counters into map. The values are summed when map already holds a
	 * Long under that id, and otherwise the incoming value replaces the entry. A null counters map
	 * does nothing.
	 */
	public static void mergeLongCounters(Map<String, Long> counters, Map<String, Object> map) {
		if (counters != null) {
			for (Map.Entry<String, Long> entry : counters.entrySet()) {
				String id = entry.getKey();
				Object previous = map.get(id);
				Long value = entry.getValue();
				if (value != null) {
					// For example, map {x=3L} plus counters {x=2L} gives x=5L, while map {x="3"}
					// plus the same counters gives x=2L, because the String is overwritten.
					if (previous instanceof Long) {
						map.put(id, (((Long) previous).longValue() + value.longValue()));
					} else {
						map.put(id, value);
					}
				}
			}
		}
	}

	/**
	 * Adds one to the Long stored under hitsId. Anything that is not a Long, including a missing
	 * entry or a numeric String, restarts the count at 0, so it becomes 1. For example, 4L becomes
	 * 5L and "4" becomes 1L.
	 */
	public static void incrementCounter(String hitsId, Map<String, Object> map) {
		 Object obj = map.get(hitsId);
         if (!(obj instanceof Long)) {
        	 obj = "0";
		 }
         String value = obj.toString();
         long longValue = Long.parseLong(value);
         longValue++;
         Long longValue2 = Long.valueOf(longValue);
         map.put(hitsId, longValue2);
	}

	/**
	 * Wraps task in a DelayedTask with the given delay and runs it on a new WorkerThread. The
	 * thread is a daemon, so it does not keep the process alive. The thread is returned so the
	 * caller can interrupt or join it.
	 */
	public static Thread startDelayedThread(long delay, Runnable task) {
		Runnable r = new DelayedTask(delay, task);
		Thread t = new WorkerThread(r);
		t.setDaemon(true);
		t.start();
		return t;
	}

	/**
	 * When called off the main thread, the whole job is posted to the UI thread as a
	 * DelayedShowViews. On the main thread, the views are hidden at once and a ShowViewsTask is
	 * run on a delayed daemon thread. A null activity is only reported, and task never runs.
	 */
	public static void runAfterHiding(Activity activity, long start, Runnable task, View... views) {

		if (activity != null) {
			if (!isMainThread()) {
				DelayedShowViews r = new DelayedShowViews(activity, start, task, views);
				activity.runOnUiThread(r);
			} else {
				if (views != null) {
					for (View view : views) {
						// INVISIBLE keeps each view's layout space, so nothing around it moves
						// while it is hidden.
						view.setVisibility(View.INVISIBLE);
					}
				}
				Runnable r2 = new ShowViewsTask(activity, views, task);
				startDelayedThread(start, r2);
			}

		} else {
			ErrorReporter.report(new AppException("J42UT0074E: Null activity"));
		}
	}

	/**
	 * Each call creates its own daemon Timer thread, named after the class and method taken from
	 * StackFrameInfo(2), and runs task once after delay milliseconds.
	 */
	public static void scheduleTask(long delay, Runnable task) {
		StackFrameInfo traceElementInfo = new StackFrameInfo(2);
		String name = traceElementInfo.className + ":" + traceElementInfo.methodName;
		try {
			RunnableTimerTask timerTask = new RunnableTimerTask(task);
			Timer timer = new Timer(name, true);
			timer.schedule(timerTask, delay);
		} catch (Exception e) {
			// A scheduling failure is reported with the timer name and swallowed, so task never
			// runs.
			ErrorReporter.report(new AppException(StringHelper.concat("J42UT0068E:", name), e));
		}
	}

	/**
	 * Delivers the host from the Firestore settings of the FirebaseApp chosen by
	 * FirebaseCoreCheck. On success the TaskResult is true with that host. A missing app gives
	 * false with null, and an exception gives false with its message. The callback must be a
	 * FirebaseCoreCheck.Callback, because every path delivers through that cast.
	 */
	public static void fetchFirestoreId(Context context, FirebaseCoreCheck.Options remoteConfig, ResultCallback<Void, TaskResult<String>> resultCallback) {
	    try {
			FirebaseApp firebaseApp = FirebaseCoreCheck.getApp(context, remoteConfig);
			if (firebaseApp == null) {
				TaskResult<String> fr = new TaskResult<>(false, null);
				((FirebaseCoreCheck.Callback) resultCallback).onResult(fr);
			} else {
				FirebaseFirestore firestore = FirebaseFirestore.getInstance(firebaseApp);
				FirebaseFirestoreSettings settings = firestore.getFirestoreSettings();
				String id = settings.getHost();

				TaskResult<String> fr = new TaskResult<>(true, id);
				((FirebaseCoreCheck.Callback) resultCallback).onResult(fr);
			}
		} catch (Exception e) {
	    	ErrorReporter.report(new AppException("J42FD0051E:", e));
			TaskResult<String> fr = new TaskResult<>(false, e.getMessage());
			((FirebaseCoreCheck.Callback) resultCallback).onResult(fr);
		}
	}

	public static void checkForUnsentReports(ResultCallback<Void, TaskResult<String>> resultCallback) {
	    try {
			// The Crashlytics task completes later, and UnsentReportsListener passes its outcome
			// on to resultCallback.
			Task<Boolean> task = FirebaseCrashlytics.getInstance().checkForUnsentReports();
			UnsentReportsListener firebaseCallback = new UnsentReportsListener(resultCallback);
			task.addOnCompleteListener(firebaseCallback);
		} catch (Exception e) {
			// A failed check still answers, with false and the exception message.
			resultCallback.onResult(new TaskResult<>(false, e.getMessage()));
		}
	}

	public static boolean isMainThread() {
		// Compares the current thread with the thread behind the main Looper.
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	public static void logCrashlyticsMessage(String text) {
	    try {
			FirebaseCrashlytics.getInstance().log(text);
		} catch (Exception e) {
			// If Crashlytics cannot log, the text is written through ErrorReporter inside a banner
			// so it is still visible.
			ErrorReporter.log("**********************************");
			ErrorReporter.log("** J420016E: Crashlytics error. **" + e.getMessage());
			ErrorReporter.log("** J420016E:               Message:" + text);
			ErrorReporter.log("**********************************");
		}
	}

	// UI
	public static void logSelectItem(Context context,String item_name) {
		// Sends the "select_item" event with a single "item_name" parameter.
		logFirebaseEvent(context, "select_item", "item_name", item_name);
	}

	/**
	 * Sends event to Firebase Analytics with exactly one string parameter. Nothing here catches
	 * errors, unlike the Crashlytics helpers.
	 */
	public static void logFirebaseEvent(Context context, String event, String key, String value) {
		FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
		Bundle bundle = new Bundle();
		bundle.putString(key, value);
		firebaseAnalytics.logEvent(event, bundle);
	}

	/**
	 * Records e in Crashlytics and logs a confirmation. If recording fails, both the Crashlytics
	 * error and e's message go to ErrorReporter.
	 */
	public static void logCrashlyticsException(Throwable e) {
	    try {
			FirebaseCrashlytics.getInstance().recordException(e);
			ErrorReporter.log("J42FC0092E: CrashLytics exception has been logged.");
		} catch (Exception e2) {
			ErrorReporter.log("**********************************");
			ErrorReporter.log("** J420038E: Crashlytics error. **" + e2.getMessage());
			ErrorReporter.log("** J420038E:               Message:" + e.getMessage());
			ErrorReporter.log("**********************************");
		}
	}

	public static void sendEventWithCounters(Context context, FirebaseCoreCheck.Options options, String category, String action, String name, Map<String, Long> map, Map<String, Map<String, Long>> map2, ResultCallback<Void, TaskResult<String>> resultCallback) {

		//prepare parameters
		FirebaseApp firebaseApp2 = FirebaseCoreCheck.getApp(context, options);
		// The app, which may be null, and every argument are handed to SendCountersCallback, which
		// RemoteConfigController.load calls once remote config has loaded. Nothing is sent from
		// inside this method.
		RemoteConfigController.load(context, options, false, new SendCountersCallback(firebaseApp2, options, category, action, name, context, map, map2, resultCallback));

	}

}
