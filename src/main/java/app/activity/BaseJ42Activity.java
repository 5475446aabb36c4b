/*
 * Provides an abstract activity base that ties every lifecycle callback to debug logging, event
 * counting and a list of ActivityController objects registered through the nested ActivityHelper.
 * onCreate registers the controllers, optionally restores a subclass's J42Data_Activity from
 * SharedPreferences as Base64-encoded serialized bytes, and queues analytics tasks for when the
 * device is online. onPause writes that object back under the same key scheme and sets
 * restorePending, so the next onResume or onRestart calls restoreState on the application data. A
 * static started-activity count lets controllers tell a first start from a last stop. The helper
 * also shows a dialog for unhandled menu actions and fetches remote configuration to flag a newer
 * app version.
 */
package app.activity;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.FirebaseApp;

import app.controller.ActivityController;
import app.controller.ActivityTrackingController;
import app.widget.MenuActionHandler;
import app.controller.view.ManagedLayout;
import com.symevex.android42.types.android.J42Button_LED;
import app.ui.indicator.IndicatorController.IndicatorState;
import common.async.AppException;
import common.async.ResultCallback;
import app.device.ui.ActivityLifecycleTask;
import app.device.ui.ColorMath;
import app.device.ui.DeviceInfo;
import app.device.ui.NetworkMonitor;
import app.device.ui.ProcessTasks;
import app.device.ui.ToastPresenter;
import app.device.ui.ViewUtils;
import app.firebase.FirebaseCoreCheck;
import app.firebase.RemoteConfigController;
import app.firebase.RemoteConfigFetchListener;
import app.firebase.RemoteConfigReader;
import app.firebase.RemoteConfigTimeout;
import core.ext.base.error.ErrorReporter;
import app.analytics.AnalyticsHelper;
import app.util.anim.AnimationConstants;
import app.ui.AnalyticsInitTask;
import app.ui.AnalyticsSyncTask;
import app.ui.DataCounter;
import app.ui.DialogBuilder;
import app.ui.DialogFactory;
import app.ui.DialogCallback;
import app.ui.ResourceProvider;
import app.ui.WidgetFactory;
import app.ui.ripple.RippleButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.symevex.android42.activity.J42Data_Activity;
import com.symevex.android42.activity.J42Data_Application;
import com.symevex.walking.elephant.R;

import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * J42Activity is the base class for all activities
 */
public abstract class BaseJ42Activity extends PerformanceMonitorActivity implements NavigationView.OnNavigationItemSelectedListener {
	/**
	 * Static, so it is shared by all subclasses in the process; the first successful online check
	 * in onCreate clears it, and later checks only log a skip event.
	 */
	public static boolean firstRun = true;
	//== String symbol sets ==
	public static String[] symbolSets;
	/**
	 * Counts filled slots of symbolSets; the static block increments it once per assignment, so it
	 * ends at six, matching the array length.
	 */
	public static int symbolCount;
	/**
	 * Incremented in each constructor call to give each instance its own instanceId, so the third
	 * activity built in the process logs id 3.
	 */
	public static int instanceCounter;

	static {
		// The array has exactly six slots, so adding another set here without enlarging it would
		// throw ArrayIndexOutOfBoundsException during class initialization.
		symbolSets = new String[6];
		symbolCount = 0;
		//== CARDS ==
		symbolSets[symbolCount++] = "\ud83c\udc63\ud83c\udc64\ud83c\udc65\ud83c\udc66\ud83c\udc67\ud83c\udc68\ud83c\udc69\ud83c\udc6a\ud83c\udc6b\ud83c\udc6c\ud83c\udc6d\ud83c\udc6e\ud83c\udc6f\ud83c\udc70\ud83c\udc71\ud83c\udc72\ud83c\udc73\ud83c\udc74\ud83c\udc75\ud83c\udc76\ud83c\udc77\ud83c\udc78\ud83c\udc79\ud83c\udc7a\ud83c\udc7b\ud83c\udc7c\ud83c\udc7d\ud83c\udc7e\ud83c\udc7f\ud83c\udc80\ud83c\udc81\ud83c\udc82\ud83c\udc83\ud83c\udc84\ud83c\udc85\ud83c\udc86\ud83c\udc87\ud83c\udc88\ud83c\udc89\ud83c\udc8a\ud83c\udc8b\ud83c\udc8c\ud83c\udc8d\ud83c\udc8e\ud83c\udc8f\ud83c\udc90\ud83c\udc91\ud83c\udc92\ud83c\udc93";
		// Each set is stored as one string; several symbols lie outside the Basic Multilingual
		// Plane and take two chars each, so indexing by char does not give one symbol per index.
		symbolSets[symbolCount++] = "\ud83c\udc31\ud83c\udc32\ud83c\udc33\ud83c\udc34\ud83c\udc35\ud83c\udc36\ud83c\udc37\ud83c\udc38\ud83c\udc39\ud83c\udc3a\ud83c\udc3b\ud83c\udc3c\ud83c\udc3d\ud83c\udc3e\ud83c\udc3f\ud83c\udc40\ud83c\udc41\ud83c\udc42\ud83c\udc43\ud83c\udc44\ud83c\udc45\ud83c\udc46\ud83c\udc47\ud83c\udc48\ud83c\udc49\ud83c\udc4a\ud83c\udc4b\ud83c\udc4c\ud83c\udc4d\ud83c\udc4e\ud83c\udc4f\ud83c\udc50\ud83c\udc51\ud83c\udc52\ud83c\udc53\ud83c\udc54\ud83c\udc55\ud83c\udc56\ud83c\udc57\ud83c\udc58\ud83c\udc59\ud83c\udc5a\ud83c\udc5b\ud83c\udc5c\ud83c\udc5d\ud83c\udc5e\ud83c\udc5f\ud83c\udc60\ud83c\udc61";

		// Chess pieces
		symbolSets[symbolCount++] = "\u265a\u265b\u265c\u265d\u265e\u265f\u2654\u2655\u2656\u2657\u2658\u2659";

		// Dice
		symbolSets[symbolCount++] = "\ud83c\udfb2\u2680\u2681\u2682\u2683\u2684\u2685";

		// Card suits
		symbolSets[symbolCount++] = "\u2660\u2663\u2665\u2666\u2664\u2667\u2661\u2662";

		// Fruits
		symbolSets[symbolCount++] = "\ud83c\udf47\ud83c\udf51\ud83c\udf52\ud83c\udf53\ud83e\udd5d\ud83c\udf49\ud83c\udf48\ud83c\udf4a\ud83c\udf4b\ud83c\udf4c\ud83c\udf4d\ud83e\udd6d\ud83e\udd65\ud83c\udf4e\ud83c\udf4f\ud83c\udf50";
		// Reset here so instance ids start from 1 once the class is loaded.
		instanceCounter = 0;
	}

	//-----------------------------------------------------------------------

	public boolean							restorePending	= true;
	/**
	 * Kept as the Context handed to the event logger and to the online tasks queued in onCreate.
	 */
	public final Context					contextRef		= this;
	public int								instanceId;
	/**
	 * Stays null until onCreate assigns it, so every lifecycle override that logs through it
	 * relies on onCreate having run first.
	 */
	public DataCounter						eventLogger;
	public J42Data_Application				appData;
	/**
	 * CPU sample used as the baseline for the per-pause EVENT_CPU bucket; it is refreshed in
	 * onResume and onPause.
	 */
	public DeviceInfo.CpuSnapshot			cpuSample;
	/**
	 * Taken at the start of onCreate and cleared after the first onAttachedToWindow, so
	 * EVENT_CPU_INIT is recorded at most once per instance.
	 */
	public DeviceInfo.CpuSnapshot			cpuSampleStart;
	/**
	 * Filled through ActivityHelper.addController and notified in order of registration on start,
	 * resume, pause, stop and destroy.
	 */
	public List<ActivityController>			controllers;
	public final ResourceProvider			resourceHelper;
	public ActivityHelper					helper;
	public final boolean					restoreRequested;
	public final int						version;

	/**
	 * restoreRequested turns on the save and restore of the subclass's J42Data_Activity; version
	 * is passed to the analytics tasks and compared with the remote value in fetchRemoteConfig;
	 * the scroll flags go straight to the superclass.
	 */
	public BaseJ42Activity(boolean restoreRequested, int version, boolean scrollVertical, boolean scrollPortrait, boolean scrollLandscape) {
		super(scrollVertical, scrollPortrait, scrollLandscape);
		instanceId = 0;
		eventLogger = null;
		appData = null;
		// This first sample lets onPause compute a usage bucket even if onResume has not yet
		// replaced it.
		cpuSample = DeviceInfo.readCpuSample();
		cpuSampleStart = null;
		controllers = new ArrayList<>();
		resourceHelper = ResourceProvider.getInstance();
		// The helper is created before restoreRequested and version are assigned, so its
		// constructor cannot rely on those fields.
		helper = new ActivityHelper(this);
		this.restoreRequested	= restoreRequested;
		this.version = version;
		instanceId	= ++instanceCounter;
		// Version 1 is reported as an error but construction still goes on.
		if(version==1) {
			ErrorReporter.report(new AppException("Version 1 not supported. Bump the version."));
		}
	}

	// Sets the content view of the given activity, bypassing the warning of this class.
	public static void setContentViewDirect(BaseJ42Activity activity, View view) {
		activity.setContentViewSuper(view);
	}

	private void setContentViewSuper(View view) {
		super.setContentView(view);
	}

	@Override
	public void setContentView(int layoutId) {
		// The layout is still set through the AppCompat delegate; the report that follows only
		// flags the call, it does not stop it.
		getDelegate().setContentView(layoutId);
		ErrorReporter.report(
		        new AppException(
		                "J42AM0307W: Use getJ42Manager().prepareMainView()"
		                ));
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		ErrorReporter.report(
				new AppException(
						"J42AM0297W: Use getJ42Manager().prepareMainView()"
				));
	}

	@Override
	public void onEnterAnimationComplete() {
		super.onEnterAnimationComplete();
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			if(this.getWindow()==null || this.getWindow().getAttributes()==null){
				ErrorReporter.debug("J42AM1854D: NotchSupport not available.");
			}
			else {
				WindowManager.LayoutParams lp = this.getWindow().getAttributes();
				if(lp==null){
					ErrorReporter.debug("J42AM1850D: NotchSupport not available.");
				}
				else {
					int oldCode = lp.layoutInDisplayCutoutMode;
					// The new mode has effect only once setAttributes is called with the changed
					// params below.
					lp.layoutInDisplayCutoutMode=WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
					ErrorReporter.debug(
							"J42AM1848D: LayoutInDisplayCutoutMode. Old/New mode:"+oldCode+"/1"
									);
					this.getWindow().setAttributes(lp);
				}
			}
		}
		else {
			ErrorReporter.debug("J42AM1857D: NotchSupport not available.");
		}
	}

	@Override
	public void onStart() {
		ErrorReporter.debug("J42AM0784D: " + getActivityId() + " LIFECYCLE:ON_START:" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_START");
		ActivityHelper.startedCount++;
		super.onStart();
		for(ActivityController controller : controllers) {
			controller.onStart(this, ActivityHelper.startedCount == 1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		cpuSampleStart = DeviceInfo.readCpuSample();

		// Attaching the shared ResourceProvider first lets later steps and controllers resolve
		// strings through it.
		ResourceProvider.getInstance().attach(this);

		ErrorReporter.debug("J42AM0366D: " + getActivityId() + " LIFECYCLE:ON_CREATE:" + instanceId);
		super.onCreate(savedInstanceState);

		// NetworkMonitor is only registered on Android N and later; the other controllers are
		// registered on all versions.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			helper.addController(new NetworkMonitor());
		}
		helper.addController(new ProcessTasks());
		helper.addController(new ColorMath());
		helper.addController(new ActivityTrackingController());
		helper.addController(new ToastPresenter());
		helper.addController(new ActivityLifecycleTask());

		try {
			// RemoteConfigController is added only when the default Firebase instance reports
			// itself configured; a false result or an exception is reported and the activity goes
			// on without it.
			boolean isValidDatabase = FirebaseCoreCheck.isConfigured(this, FirebaseCoreCheck.Instance.DEFAULT);
			if(isValidDatabase) {
				helper.addController(new RemoteConfigController(getActivityId()));
			}
			else {
				ErrorReporter.report(new AppException("J42AM0414D: FireBase core exception."));
			}
		} catch (Exception e) {
			ErrorReporter.report(new AppException("J42AM0417D: FireBase core exception.", e));
		}
		// The application data is created for every activity before the restore block, which
		// relies on appData already being set.
		helper.appData = new J42Data_Application(this, "java42");
		appData = helper.appData;
		restorePending = false;
		//
		if (restoreRequested) {
			// ==== APP:RESTORE ====
			ErrorReporter.debug("J42AM1215D: " + getActivityId() + " ACTIVITY_DATA_RESTORE:" + instanceId);
			// The subclass's fresh instance is the fallback: it is used when no stored string
			// exists, when deserialization returns null, or when any step throws.
			Serializable activityRestored = getActivityData();
			ProcessTasks.allowDiskAccess();
			try {
				// The preferences file is named after the simple class name and the key is the
				// package's toString value; onPause writes with the same scheme, so renaming or
				// moving the class loses the stored state.
				String storage = activityRestored.getClass().getSimpleName();
				SharedPreferences settings = getSharedPreferences(storage, MODE_PRIVATE);

				// Restoring instance from BINARY data
				Package storagePackage = activityRestored.getClass().getPackage();
				if (storagePackage != null) {
					String binStr		= settings.getString(storagePackage.toString(), null);
					Serializable restored;
					if (binStr != null) {
						// The stored string holds Base64 text read back as ISO-8859-1 bytes, the
						// same charset used when saving.
						restored = (Serializable) J42Data_Activity.deserialize(Base64.decode(binStr.getBytes(StandardCharsets.ISO_8859_1), Base64.DEFAULT));
					} else {
						restored = activityRestored;
					}
					if (restored!=null) {
						activityRestored = restored;
					}
				}
			} catch (Exception ex) {
				ErrorReporter.report(new AppException("J42UA0581E:", ex));
			}
			// A deserialized object of another type would fail this cast with ClassCastException,
			// which the try block above does not cover.
			J42Data_Activity activityInstance = (J42Data_Activity) activityRestored;
			{
				// An anonymous class is refused because its instance is the one stored and
				// restored through Java serialization.
				if (activityInstance == null) {
					throw new AppException("J42AM1360E: ACTIVITY_PRIVATE can not be null.");
				}
				if (activityInstance.getClass().isAnonymousClass()) {
					throw new AppException("J42AM1364E: ACTIVITY_PRIVATE can not be anonymous.");
				}
			}
			helper.activityInstance = activityInstance;
			// Each successful restore bumps the debug counter, so its value counts how often this
			// object was restored.
			activityInstance.setDebugValue(activityInstance.getDebugValue() + 1);
		}

		// Assigned only here, after the restore, so the restore block must not log through
		// eventLogger.
		eventLogger = DataCounter.getInstance();
		eventLogger.logEventCount(this, appData, "ON_CREATE", 1L);

		// Hands Boolean.TRUE to the analytics SDK executor.
		{
			FirebaseAnalytics measurement = FirebaseAnalytics.getInstance(this);
			Boolean enabled = Boolean.TRUE;
			measurement.setAnalyticsCollectionEnabled(enabled);
		}

		// When authMissing is set the online check is skipped and only EVENT_NO_FIREBASE_AUTH is
		// logged.
		if (!RemoteConfigController.authMissing) {
		    // The callback gets a Boolean telling whether the device was online; true on the first
		    // run queues the init and sync analytics tasks, true later logs a skip, and false logs
		    // a no-network event.
		    ProcessTasks.whenOnline(this, "J42AM0544", true,
		            new ResultCallback() {
				        @Override
				        public Object onResult(Object result) {
					        Boolean succeeded = (Boolean)result;
				            if(succeeded) {
				                if (firstRun) {
                                    // Cleared before the tasks are queued, so even if helper or
                                    // appData turn out to be null the tasks are not tried again by
                                    // later activities.
                                    firstRun = false;
                                    BaseJ42Activity instance = BaseJ42Activity.this;
                                    ActivityHelper helper = instance.helper;
                                    if (helper != null) {
                                        J42Data_Application appData = helper.appData;
                                        if (appData != null) {
                                            DataCounter eventLogger = instance.eventLogger;
                                            Context contextRef = instance.contextRef;
                                            String activityId = instance.getActivityId();
                                            int version = BaseJ42Activity.this.version;
                                            ProcessTasks.whenOnline(contextRef, "J42HA0185", true,
                                                    new AnalyticsInitTask(eventLogger, appData, contextRef, activityId, version));

                                            BaseJ42Activity current = BaseJ42Activity.this;
                                            ProcessTasks.whenOnline(current.contextRef, "J42HA0266", true,
                                                    new AnalyticsSyncTask(
                                                            current.eventLogger,
                                                            current.helper.appData,
                                                            current.contextRef,
                                                            current.getActivityId(),
                                                            BaseJ42Activity.this.version));
                                            // Returning here skips the report below; the report is
                                            // reached only when helper or appData is null.
                                            return null;
                                        }
                                    }
                                    ErrorReporter.report(new AppException("J42AM0618E: "+BaseJ42Activity.this.helper));

                                } else {
                                    eventLogger.logEvent(contextRef, appData, "EVENT_SKIP_5SEC_15SEC");
                                }
                            }
                            else {
                                eventLogger.logEvent(contextRef, appData, "EVENT_NO_NETWORK");
                                ErrorReporter.debug("J42AM0570D: Skip DB update. No network.");
				            }
			                return null;
				        }
			       }
		    );
		} else {
			eventLogger.logEvent(contextRef, appData, "EVENT_NO_FIREBASE_AUTH");
		}

		// Channels and their group exist only on Android O and later; recreating them with the
		// same ids on each onCreate is allowed by the platform.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = this.getSystemService(NotificationManager.class);
			if(notificationManager!=null) {
				NotificationChannelGroup channelGroup = new NotificationChannelGroup(getString(R.string.notificationId_GROUP), "Java42 Notification Group");
				notificationManager.createNotificationChannelGroup(channelGroup);

				{
					String channelId = getString(R.string.notificationId_DEFAULT);
					int importance = NotificationManager.IMPORTANCE_DEFAULT;
					NotificationChannel notificationChannel = new NotificationChannel(channelId, "J42AM0406I: Default", importance);
					notificationChannel.setDescription("J42AM0406I: Default notifications.");
					notificationManager.createNotificationChannel(notificationChannel);
				}
				{
					String channelId = getString(R.string.notificationId_DEBUG);
					// IMPORTANCE_NONE makes debug notifications on this channel not shown by
					// default.
					int importance = NotificationManager.IMPORTANCE_NONE;
					NotificationChannel notificationChannel = new NotificationChannel(channelId, "J42AM0412I: Debug", importance);
					notificationChannel.setDescription("J42AM0412I: Debug Notifications.");
					notificationManager.createNotificationChannel(notificationChannel);
				}
			}
		}
	}

	@Override
	public void onLowMemory() {
		ErrorReporter.debug("J42AM0747D: " + getActivityId() + " LIFECYCLE:ON_LOW_MEMORY:" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_LOW_MEMORY");
		super.onLowMemory();
	}

	@Override
	public void onDestroy() {
		ErrorReporter.debug("J42AM0726D: " + getActivityId() + " LIFECYCLE:ON_DESTROY:" + instanceId);

		eventLogger.logEvent(contextRef, appData, "ON_DESTROY");
		for(ActivityController controller : controllers) {
			controller.onDestroy();
		}
		controllers.clear();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		ErrorReporter.debug("J42AM0964D: " + getActivityId() + " LIFECYCLE:ON_PAUSE:" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_PAUSE");
		// The superclass and the controllers pause first; the counters, CPU bucket and saved data
		// are written after them.
		super.onPause();
		for(ActivityController controller : controllers) {
			controller.onPause(this);
		}
		boolean saved = false;
		{
			// The skipped-exception count is read and reset to zero, so each pause logs only the
			// exceptions skipped since the last pause.
			int skippedExceptions = ErrorReporter.skippedCount;
			ErrorReporter.skippedCount = 0;
			eventLogger.logEventCount(contextRef, appData, "EVENT_SKIPPED_EXCEPTION", skippedExceptions);
		}
		{
		    DeviceInfo.CpuSnapshot sample = DeviceInfo.readCpuSample();
            // The cast binds to the mapRange result before the multiplication, so the bucket start
            // is a multiple of 5; for example a mapped 7.4 becomes 7, then 35, giving the range
            // "35-40".
            int amount = (int) AnimationConstants.mapRange(cpuSample.usageSince(sample), 0.0, 100.0, 0.0, 20.0) * 5;
            cpuSample = sample;
			String range = String.format(Locale.US,"%02d-%02d",amount,amount+5);
			eventLogger.recordValue(appData, "EVENT_CPU", range);
		}

		if(restoreRequested){
			// ==== APP:SAVE ====
			ErrorReporter.debug("J42AM1202D: " + getActivityId() + " ACTIVITY_DATA_SAVE:" + instanceId);
			J42Data_Activity activityInstance = helper.activityInstance;
			ProcessTasks.allowDiskAccess();
			// A null helper instance saves nothing; a null package leaves saved false, so the
			// exception below is thrown and then reported by the catch.
			if (activityInstance != null) {
				try {
					String storage = activityInstance.getClass().getSimpleName();
					SharedPreferences.Editor editor = getSharedPreferences(storage, MODE_PRIVATE).edit();
					// Persisting instance as BINARY data
					byte[] bin = J42Data_Activity.serialize(activityInstance);
					// Encoding to ISO-8859-1 text here pairs with the getBytes call in onCreate,
					// so the Base64 bytes round-trip unchanged.
					String binStr = new String(Base64.encode(bin, Base64.DEFAULT),
							StandardCharsets.ISO_8859_1);
					Package storagePackage = activityInstance.getClass().getPackage();
					if (storagePackage != null) {
						editor.putString(storagePackage.toString(), binStr);
						saved = editor.commit();
					}
					if (!saved) {
						throw new AppException(
								"J42UA0253E: Failed to save changes."
						);
					}
				} catch (Exception ex) {
					ErrorReporter.report(new AppException("J42UA0544E:", ex));
				}
			}
		}
		// Runs for every activity, whether or not restoreRequested is set, and is paired with
		// restoreState in onResume or onRestart through restorePending.
		helper.appData.saveState(this, "onPause", getActivityId());
		restorePending = true;
	}

	@Override
	public void onResume() {
		ErrorReporter.debug("J42AM0993D: " + getActivityId() + " LIFECYCLE:ON_RESUME:" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_RESUME");
		super.onResume();
		for(ActivityController controller : controllers) {
			controller.onResume(this);
		}
		// The CPU baseline is reset on each resume, so the EVENT_CPU bucket in onPause covers the
		// time since the last resume.
		cpuSample = DeviceInfo.readCpuSample();

		// After onCreate this flag is false, so the first resume skips restoreState; it is only
		// true after a pause.
		if(restorePending) {
			helper.appData.restoreState(this, "onResume", getActivityId());
			restorePending = false;
		}
	}

	@Override
	public void onPostResume() {
		ErrorReporter.debug("J42AM1010D: " + getActivityId() + " LIFECYCLE:ON_POST_RESUME:" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_POST_RESUME");
		super.onPostResume();
	}

	@Override
	public void onRestart() {
		// Restores before logging and before the superclass call; onResume then sees
		// restorePending false and does not restore a second time.
		if(restorePending) {
			helper.appData.restoreState(this, "onRestart", getActivityId());
			restorePending = false;
		}

		ErrorReporter.debug("J42AM0800D: " + getActivityId() + " LIFECYCLE:ON_RESTART:" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_RESTART");
		super.onRestart();
	}

	@Override
	public void onStop() {
		ErrorReporter.debug("J42AM1169D: " + getActivityId() + " LIFECYCLE:ON_STOP:" + instanceId);
		// Lowered before controllers are told, so startedCount == 0 means no other activity of this
		// base class is started.
		ActivityHelper.startedCount--;
		super.onStop();
		for(ActivityController controller : controllers) {
			controller.onStop(this, ActivityHelper.startedCount == 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger-up action is counted, so one tap logs one event.
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			eventLogger.logEvent(contextRef, appData, "ON_TOUCH_EVENT_UP");
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Navigation drawer selections go through the same handler as options menu items.
		return onOptionsItemSelected(item);
	}

	/**
	 * Getter for activityId (not null, specified by implementation)
	 * 
	 * @return activityId
	 */
	public abstract String getActivityId();

	/**
	 * Getter for activityPrivate (non-null, specified by implementation)
	 * 
	 * @return activityPrivate
	 */
	public abstract J42Data_Activity getActivityData();

	@Override
	public void onBackPressed() {
		ErrorReporter.debug("J42AM1047D: " + getActivityId() + " LIFECYCLE:ON_BACK_PRESS:" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_BACK_PRESS");
		// On Lollipop and later the activity ends with its exit transition; older versions call
		// finish directly.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			super.onBackPressed();
			super.finishAfterTransition();
		} else {
			super.onBackPressed();
			super.finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public void finishAfterTransition() {
		super.finishAfterTransition();
	}

    /**
     * Records the CPU bucket from onCreate's sample to the first window attach; clearing
     * cpuSampleStart makes later attaches skip this.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cpuSampleStart != null) {
            DeviceInfo.CpuSnapshot sample = DeviceInfo.readCpuSample();
            // Same bucketing as in onPause: the mapped value is truncated, then multiplied by 5,
            // so a mapped 3.9 gives "15-20".
            int amount = (int) AnimationConstants.mapRange(cpuSampleStart.usageSince(sample), 0.0, 100.0, 0.0, 20.0) * 5;
            cpuSampleStart = sample;
            String interval = String.format(Locale.US,"%02d-%02d",amount,amount+5);
            eventLogger.recordValue(appData, "EVENT_CPU_INIT", interval);
            cpuSampleStart = null;
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
	    ErrorReporter.debug("J42AM0894D: " + getActivityId() + " LIFECYCLE:ON_RESTORE_STATE_1:" + instanceId);

	    eventLogger.logEvent(contextRef, appData, "ON_RESTORE_INSTANCE_STATE_1");
        super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
	public void setTitle(int titleId) {
		// The title is still set; the report flags using a title without the NoActionBar theme.
		super.setTitle(titleId);
		ErrorReporter.report(
				new AppException(
						"Use android:theme=\"@style/AppTheme.NoActionBar\""));
	}

	@Override
	public void onResumeFragments() {
		ErrorReporter.debug("J42AM1144D: " + getActivityId() + " LIFECYCLE:ON_RESUME_FRAGMENTS:" + instanceId);
		super.onResumeFragments();
	}

    @Override
    public void onSaveInstanceState(Bundle outState) {

	    ErrorReporter.debug("J42AM0860D: " + getActivityId() + " LIFECYCLE:ON_SAVE_STATE_1:" + instanceId);

	    eventLogger.logEvent(contextRef, appData, "ON_SAVE_INSTANCE_STATE_1");
        super.onSaveInstanceState(outState);
    }

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
		ErrorReporter.debug("J42AM0894D: " + getActivityId() + " LIFECYCLE:ON_RESTORE_STATE_2:" + instanceId);

		eventLogger.logEvent(contextRef, appData, "ON_RESTORE_INSTANCE_STATE_2");
		super.onRestoreInstanceState(savedInstanceState, persistentState);
	}

	@Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

	    ErrorReporter.debug("J42AM0877D: " + getActivityId() + " LIFECYCLE:ON_SAVE_STATE_2:" + instanceId);

	    eventLogger.logEvent(contextRef, appData, "ON_SAVE_INSTANCE_STATE_2");
        super.onSaveInstanceState(outState, outPersistentState);
    }

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		ErrorReporter.debug("J42AM0728D: " + getActivityId() + " LIFECYCLE:ON_POST_CREATE_1:" + instanceId);
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState, PersistableBundle persistentState) {

		ErrorReporter.debug("J42AM0738D: " + getActivityId() + " LIFECYCLE:ON_POST_CREATE_2:" + instanceId);
		super.onPostCreate(savedInstanceState, persistentState);
	}

	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		SharedPreferences result = super.getSharedPreferences(name, mode);
		if (result != null) {
			Set<String> keys = result.getAll().keySet();
		}
		return result;
	}

	@Override
	public void onTrimMemory(int level) {
		ErrorReporter.debug("J42AM0737D: " + getActivityId() + " LIFECYCLE:ON_TRIM_MEMORY_(" + level + "):" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_TRIM_MEMORY");
		super.onTrimMemory(level);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		ErrorReporter.debug("J42AM1210D: " + getActivityId() + " LIFECYCLE:ON_CONFIG_CHANGE:" + instanceId);
		eventLogger.logEvent(contextRef, appData, "ON_CONFIG_CHANGED");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * One helper per activity, created in the constructor; it holds the restored J42Data_Activity
	 * and the application data that the lifecycle methods use.
	 */
	public static class ActivityHelper extends HelpSection {
		// Number of started activities.
		public static int startedCount;

		public J42Data_Activity activityInstance = null;
		public J42Data_Application			appData			= null;
		public BaseJ42Activity		owner;
		public final ResourceProvider	resources;

		/**
		 * Private, so only the enclosing activity creates helpers.
		 */
		private ActivityHelper(BaseJ42Activity activity) {
			super(activity);
			owner = activity;
			resources = ResourceProvider.getInstance();
		}

		/**
		 * With restoreLifeCycle true the activity is recreated and secondPass and the callback are
		 * ignored; otherwise colors are applied to the content root and any Throwable is reported
		 * instead of thrown.
		 */
		public void applyColors(boolean restoreLifeCycle, boolean secondPass, ColorMath.ColorCallback callback) {
			if(restoreLifeCycle){
				Thread.dumpStack();
				owner.recreate();
			}
			else {
				// The content root may be null before a view is set, in which case nothing is
				// applied.
				ViewGroup top = owner.findViewById(android.R.id.content);
				if (top != null) {
					try {
						ColorMath.applyColors(owner, top, secondPass, callback);
					} catch (Throwable ex) {
						ErrorReporter.report(new AppException("J42UC1250E: Apply color failure.", ex));
					}
				}
			}
		}

		/**
		 * Builds a column dialog with a toolbar title, scrollable text naming the menu item, and a
		 * gray separator, then plays a short alert tone.
		 */
		public void showMissingHandlerDialog(Activity activity, String actionId, MenuActionHandler menuAction){
			ErrorReporter.debug("J42AM2020D: Handler not found. Request:" + actionId);

			MenuItem menuItem;
			String menuEl;
			// The menu title is appended in parentheses only when the action, its item and its
			// title are all non-null; otherwise nothing is appended.
			if(menuAction !=null && (menuItem = menuAction.menuItem) != null && menuItem.getTitle() != null){
				menuEl = " (" + menuItem.getTitle().toString() + ")";
			} else {
				menuEl = "";
			}

			String title   = resources.getString(R.string.app_text_missing_action_handler_title);
			String text = resources.getString(R.string.app_text_missing_action_handler_text) + menuEl;

			new RippleButton(activity, resources.getString(R.string.app_text_okay), null);

			DialogBuilder	dialog      = new DialogBuilder();
			DialogBuilder.ButtonListener okListener = new DialogBuilder.ButtonListener(){
				@Override
				public void onButtonClicked(DialogBuilder shown, DialogInterface dialogInterface, DialogBuilder.ButtonListener.Button action) {
					shown.dismiss();
				}
			};

			WidgetFactory widgets = WidgetFactory.getInstance(activity);
			Toolbar titleBar = widgets.createToolbar(activity, title);
			TextView spannedText = widgets.createTextView(activity, text, Gravity.LEFT);
			spannedText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);

			ArrayList<View> childs = new ArrayList<>();
			childs.add(titleBar);
			ViewGroup textAreaWrapped = DialogFactory.getInstance(activity).wrapScrollable(activity, spannedText);
			((ManagedLayout) textAreaWrapped).getManager().setHighlight(true, -1627389697);
			childs.add(textAreaWrapped);

			// Separator line below the text
			View line = new View(activity);
			line.setBackgroundColor(Color.GRAY);
			// The separator spans 100 percent of the width and is 2 dp tall with no top or bottom
			// margin.
			int widthPx = DeviceInfo.percentToPx(activity, true, 100, true);
			line.setLayoutParams(new LinearLayout.LayoutParams(widthPx, DeviceInfo.dpToPxSystem(2)));
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
			params.topMargin = DeviceInfo.dpToPxSystem(0);
			params.bottomMargin = DeviceInfo.dpToPxSystem(0);
			childs.add(line);

			dialog.show(activity, "J42AM1819D", DialogFactory.getInstance(activity).createColumn(activity, childs, Gravity.CENTER), 90,
					new DialogCallback(dialog, okListener, false));
			ProcessTasks.allowDiskAccess();
			try {
				// Plays for 1200 ms, then the generator is released. A failure to create or start the
				// tone is reported, and the dialog stays shown.
				final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 50);
				tone.startTone(ToneGenerator.TONE_CDMA_ALERT_CALL_GUARD, 1200);
				AnalyticsHelper.scheduleTask(1200L, new Runnable() {
					@Override
					public void run() {
						tone.release();
					}
				});
			} catch (Exception ee) {
				ErrorReporter.report(ee);
			}
		}

		/**
		 * A controller whose class name matches one already registered is reported, yet still
		 * added and given onRegistered, so the list can hold duplicates.
		 */
		public void addController(ActivityController controller){
			BaseJ42Activity activity = owner;
			for (ActivityController found : activity.controllers) {
				if (found.getClass().getName().equals(controller.getClass().getName())) {
					ErrorReporter.report(new AppException("J42AM2334E: Duplicate controller" + found.getClass().getSimpleName()));
				}
			}
			activity.controllers.add(controller);
			controller.onRegistered();
		}

		/**
		 * Fetches the remote configuration and checks whether a newer version is available.
		 */
		public void fetchRemoteConfig(final Context context, final TextView target, final Drawable background, final int version, final int textId
				, final ResultCallback<Void,Boolean> callback){

			// When the defaults map is null the local version is not seeded and null is passed to
			// the fetch.
			Map<String,Object> defaults = this.appData.getRemoteConfigDefaults();
			if(defaults!=null){
				defaults.put(J42Data_Application.ConfigKey.CURRENT_VERSION.name(),(long)version);
			}
			ResultCallback fetchVersionCallback = new DisplayOwner(context, target) {

				@Override
				public Object onResult(Object result) {
					Boolean success = (Boolean) result;
					// A failed fetch skips the version check but still applies the display state
					// and passes false to the caller's callback.
					if (success) {
						long remoteValue = RemoteConfigReader.getLong(J42Data_Application.ConfigKey.CURRENT_VERSION);
						ErrorReporter.debug("J42AM1957D: Version actual:"+version+" expected:"+remoteValue);
						if (version < remoteValue) {
							if (background != null) {
								Integer color = -13159112;
								ResourceProvider provider = ResourceProvider.getInstance();
								ToastPresenter.showMessage(context, Gravity.CENTER, background, provider.getString(textId),
										provider.getString(R.string.app_text_update_available), Toast.LENGTH_LONG, 80, color, null);
							}
							try {
								TextView view = target;
								if (view instanceof J42Button_LED) {
									J42Button_LED indicator = (J42Button_LED) view;
									IndicatorState state = indicator.getManager().state;
									state.bordered = true;
									state.fillColor = -53;
									indicator.setAlpha(0.0F);
									// The LED button gets a border and fill color set in its
									// indicator state, then fades in from full transparency over
									// 1000 ms.
									ViewUtils.fadeIn((Activity) context, 10L, 1000L, indicator, null);
								} else if (view != null) {
									view.setAlpha(0.0F);
									ViewUtils.fadeIn((Activity) context, 10L, 1000L, view, null);
								}
								if (target != null) {
									// The delayed task gets this callback so it can reach the
									// context and view held by DisplayOwner.
									AnalyticsHelper.scheduleTask(5000L, new DelayedDisplayTask(this));
								}
							} catch (Exception ex) {
								ErrorReporter.report(new AppException("J42MA0284E:", ex));
							}
						}
					}
					DeviceInfo.applyDisplayState(owner);
					if(callback!=null) {
						callback.onResult(success);
					}
					return null;
				}
			};

			ErrorReporter.debug("J42RC0058E: FB RemoteConfig init");
			try{
				FirebaseApp firebaseApp = FirebaseApp.getInstance();
				String endPoint    = firebaseApp.getOptions().getProjectId();
				RemoteConfigFetchListener fetchListener = new RemoteConfigFetchListener(endPoint, context);
				RemoteConfigReader.fetch(context, defaults, fetchListener);

			} catch (Exception ex){
				ErrorReporter.report(new AppException("J42RC0120E: FB RC error.", ex));
			}

			// The deadline is 10 seconds from now; the timeout task, first run after 100 ms, is
			// given this deadline and the version callback.
			long time = System.currentTimeMillis() + 10000L;

			AnalyticsHelper.scheduleTask(100L, new RemoteConfigTimeout(time, fetchVersionCallback));
		}

		/** The fetch callback; it names the context and view that DelayedDisplayTask fades out. */
		public abstract static class DisplayOwner implements ResultCallback {
			public final Context activity;
			public final View view;

			public DisplayOwner(Context activity, View view) {
				this.activity = activity;
				this.view = view;
			}
		}
	}
}
