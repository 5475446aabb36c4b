/*
 * Provides screen geometry, unit conversions, device and build details, an advertising identifier
 * and a per-process CPU usage estimate, all through static methods and fields. Screen helpers read
 * either the context's display metrics or the system ones from Resources.getSystem(), and the two
 * can differ. The static initializer sets processId and cpuCount once per class load.
 * readCpuSample uses processId to find its stat file, and CpuSnapshot.usageSince divides by
 * cpuCount. advertisingId and metrics are process-wide caches set by getAdvertisingId and
 * applyDisplayState.
 */
package app.device.ui;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import app.textutil.StringHelper;
import app.util.reflect.ReflectionUtil;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;
import app.util.anim.AnimationConstants;
import core.ext.base.error.ErrorReporter;
import app.device.core.Size2D;
import common.async.AppException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Get common device info
 */
public class DeviceInfo {

	/**
	 * Uses the system display metrics, so the result does not follow the calling context's
	 * configuration.
	 */
	public static Size2D getSystemScreenSize() {
		return new Size2D(
				Resources.getSystem().getDisplayMetrics().widthPixels,
				Resources.getSystem().getDisplayMetrics().heightPixels);
	}

	public static float dpToPx(Context context, float dp) {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
	}

	/**
	 * Multiplies by the system density and truncates: 48 dp at density 2.625 gives 126 px.
	 */
	public static int dpToPxSystem(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Truncating division, so 100 px at density 2.625 gives 38 dp, not 38.1.
	 */
	public static int pxToDp(int px) {
		return (int) (px / Resources.getSystem().getDisplayMetrics().density);
	}

	/**
	 * Divides pixels by density; a 1080 px wide screen at density 2.625 is about 411.4 dp wide.
	 */
	public static Size2D getScreenSizeDp(Context context) {
		Size2D res = new Size2D(0, 0);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		res.height = (float) dm.heightPixels / dm.density;
		res.width = (float) dm.widthPixels / dm.density;
		return res;
	}

	/**
	 * Same as the dp version but with scaledDensity, which includes the user's font scale.
	 */
	public static Size2D getScreenSizeSp(Context context) {
		Size2D res = new Size2D(0, 0);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		res.height = (float) dm.heightPixels / dm.scaledDensity;
		res.width = (float) dm.widthPixels / dm.scaledDensity;
		return res;
	}

	public static Size2D getScreenSizePx(Context context) {
		Size2D res = new Size2D(0, 0);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		res.height = dm.heightPixels;
		res.width = dm.widthPixels;
		return res;
	}

	/**
	 * Compares dp sizes, so a square screen counts as portrait.
	 */
	public static boolean isLandscape(Context context) {
		Size2D size = getScreenSizeDp(context);
		return size.width>size.height;
	}

	public static int percentToPx(Context ref, boolean useSystemScreenSize, int percent, boolean horizontal) {
		float ref1 = 0;
		
		if(horizontal) {
			if(useSystemScreenSize) 
				ref1 = Resources.getSystem().getDisplayMetrics().widthPixels;
			else
				ref1 = getScreenSizePx(ref).width;
		} else {
			if(useSystemScreenSize) 
				ref1 = Resources.getSystem().getDisplayMetrics().heightPixels;
			else
				ref1 = getScreenSizePx(ref).height;
		}
		// Passes the percent, its 0 to 100 range and the 0-to-extent target range to mapRange. The
		// cast truncates, and Math.max keeps the result at 1 px or more, even for 0 percent.
		return (int) Math.max( 1, AnimationConstants.mapRange(percent, 0, 100, 0, ref1));
	}

	/**
	 * True only on API 28 or later when the decor view's root insets report a display cutout; a
	 * detached view gives null insets and so false.
	 */
	public static boolean hasNotch(Activity act){
		if(act!=null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
			Window win =act.getWindow();
			if(win!=null){
				View v = win.getDecorView();
				if(v!=null){
					WindowInsets inset = v.getRootWindowInsets();
					if(inset!=null) {
						DisplayCutout cutout = inset.getDisplayCutout();
						if (cutout != null) {return true;}
					}

				}
			}
		}
		return false;
	}

	/**
	 * Both start at -1 and are set by the static block below; processId goes back to -1 if myPid
	 * throws.
	 */
	public static int processId = -1;
	public static int cpuCount = -1;
	static {
        try
        {
            processId = android.os.Process.myPid();
        }
        catch (Exception ex)
        {
        	ErrorReporter.report(new AppException(
        			StringHelper.newBuilder("J42UD0189E:").append(ex.getMessage()).toString(), ex));
			processId = -1;
        }
		
        try
        {
            // Counts the CPU directory entries accepted by CpuFileFilter. A failing listing,
            // including a null one that throws on length, falls back to 1.
            cpuCount =  new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter()).length;
        }
        catch (Exception ex)
        {
        	StringHelper.reportException("J42UD0189E: CPU count set to 1.", ex);
        	cpuCount = 1;
        }
	}
	/**
	 * One reading of process CPU time as stored by readCpuSample, together with the wall-clock
	 * millis it was taken at.
	 */
	public static class CpuSnapshot {
		public long time;
		public double cpuTime;
		
		/**
		 * Absolute differences make the argument order irrelevant.
		 */
		public int usageSince(CpuSnapshot lastSample) {
			double cpusamplespan = 
					Math.max(lastSample.cpuTime, this.cpuTime) 
					- Math.min(lastSample.cpuTime, this.cpuTime);
			double realsamplespan = 
					Math.max(lastSample.time, this.time) 
					- Math.min(lastSample.time, this.time);
			// Treats 100 jiffies as one CPU second, then divides by cores and by elapsed seconds.
			// For example, 50 jiffies over 1000 ms on 4 cores gives (0.5/4*100)/1 = 12.5, cast to
			// 12. Equal times give a zero divisor, so the double result is infinity or NaN before
			// the cast.
			return (int) ((((cpusamplespan/100.0)/(double)cpuCount) *100.0) / ((realsamplespan)/1000.0));
		}
	}
	
	/**
	 * Starts with the current wall-clock millis in both fields. It replaces them with the read
	 * time and utime plus stime only when the stat file is fully parsed.
	 */
	public static CpuSnapshot readCpuSample() {
	    CpuSnapshot snapshot = new CpuSnapshot();

		long time = System.currentTimeMillis();
		double cpuTime = (double)System.currentTimeMillis();
		snapshot.time = time;
		snapshot.cpuTime = cpuTime;
	    
        try
        {
            // Reads only when both /proc and this process's directory exist; otherwise the
            // wall-clock fallback is returned.
            if(new File("/proc/").exists() && new File("/proc/" + processId).exists())
            {
                File file = new File("/proc/" + processId + "/stat");
                try
                {
                    // /proc/[pid]/stat
                    // Status information about the process, separated by spaces.
                	// 13 *utime  Number of jiffies that this process has been scheduled in user mode
                	// 14 *stime  Number of jiffies that this process has been scheduled in kernel mode
                	// 15 cutime  Number of jiffies that this process's waited-for children have been scheduled in user mode
                	// 16 cstime  Number of jiffies that this process's waited-for children have been scheduled in kernel mode
                    BufferedReader reader = new BufferedReader(
                            new FileReader(file)
                            );
                    {
                        {
                            String line;
                            double utime = 0, stime = 0;
                            
                            while ((line = reader.readLine()) != null)
                            {
                                StringTokenizer st = new StringTokenizer(line, " ", false);
                                int counter = 0;

                                while (st.hasMoreElements())
                                {
                                	String nextToken = st.nextToken();
                                	
                                    // Zero-based token positions 13 and 14 are taken as utime and
                                    // stime. A non-numeric token throws, is reported below, and
                                    // leaves the fallback values in the snapshot.
                                    if(counter == 13) { utime = Long.parseLong(nextToken); } 
                                    if(counter == 14) { stime = Long.parseLong(nextToken); }
                                    // Tokens 15 and 16 are parsed but not kept, so a non-numeric
                                    // value there also abandons the read.
                                    if(counter == 15) Long.parseLong(nextToken); //cutime
                                    if(counter == 16) Long.parseLong(nextToken); //cstime
                                    
                                    counter++;
                                }

                            }
                            reader.close();
                            time = System.currentTimeMillis();
                            cpuTime = utime + stime;
                            snapshot.time = time;
                            snapshot.cpuTime = cpuTime;
                        }
                    }
                }
                catch (Exception ex)
                {
                	ErrorReporter.report(new AppException("J42UD0625E:", ex));
                }
            }
        }
        catch (Exception ex)
        {
        	StringHelper.reportException("J42UD0632E:", ex);
		}
        return snapshot;
	}
	

	/**
	 * Set by applyDisplayState; stays null until an activity has been passed in.
	 */
	public static DisplayMetrics metrics = null;

	/** Takes the activity's current display metrics as the shared ones. */
	public static void applyDisplayState(Activity act) {
		if (act != null) {
			metrics = act.getResources().getDisplayMetrics();
		}
	}
	/**
	 * Get common device info
	 * 
	 * @param context
	 */
	public static HashMap<String, String> getDeviceInfo(Context context, boolean collectBuildInfo) {

		final HashMap<String, String> result 
			= new HashMap<String, String>();
	
		result.put("Screen Size PX", DeviceInfo.getScreenSizePx(context).toString());
		result.put("Screen Size DP", DeviceInfo.getScreenSizeDp(context).toString());
		result.put("Screen Size SP", DeviceInfo.getScreenSizeSp(context).toString());
		
		String unit ="";
		// Memory is queried only through an Activity; any other context leaves Memory Size as an
		// empty string.
		if (context instanceof Activity){				
			final Activity act =(Activity)context;
			ActivityManager actManager = (ActivityManager) act.getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
			actManager.getMemoryInfo(memInfo);
			float totalMemory = (float)memInfo.totalMem;
			// Divides total bytes by 2^30, so 4294967296 bytes gives "4.000GB", using the default
			// locale's decimal separator.
			unit = String.format("%4.3fGB", totalMemory / 1073741824f);
		}
		result.put("Memory Size",unit);

		result.put("Brand Name", Build.BRAND);
		result.put("Manufacturer Name", Build.MANUFACTURER);
		result.put("Model Name", Build.MODEL);
		result.put("OS Version", Build.VERSION.RELEASE);
		result.put("API Level", "" + Build.VERSION.SDK_INT);
		result.put("Radio Version", "" + Build.getRadioVersion());
		result.put("Country", context.getResources().getConfiguration().locale.getDisplayCountry());
		result.put("Language", context.getResources().getConfiguration().locale.getDisplayLanguage());
		Locale l = context.getResources().getConfiguration().locale;
		result.put("Locale", l.getLanguage() + "-" + l.getCountry() + "-" + l.getVariant());

		// Walks Build's fields through visitFields and stores String[] and Serializable values
		// under the field name, skipping values of any other type.
		ReflectionUtil.visitFields(true, Build.class, false,
				new ReflectionUtil.FieldVisitor() {
					@Override
					public boolean visit(Object instance, Field field) {
						try {
							Object value = field.get(instance);
							// Each element goes under its own index, such as SUPPORTED_ABIS.1.
							if (value instanceof String[]) {
								String[] sa = (String[]) value;
								for (int i = 0; i < sa.length; i++)
									result.put(field.getName() + "." + i, "" + sa[i]);
							} else if (value instanceof Serializable) {
								result.put(field.getName(), "" + value);
							}
						} catch (Exception ex) {
							// fields that cannot be read are skipped
						}
						return false;
					}
				});

		return result;
	}
	
	/**
	 * Process-wide cache for getAdvertisingId; once it is non-null, it is returned without any
	 * further lookup.
	 */
	public static String advertisingId = null;


	/**
	 * Returns the ad ID when Play services reports SUCCESS for the library's version code;
	 * otherwise it caches "ERROR: " plus the status code. A thrown exception caches its message,
	 * so only a null message lets a later call try again.
	 */
	public static String getAdvertisingId(Context context){
		if(advertisingId ==null) {
			try {
				GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
				int versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;
				if (availability.isGooglePlayServicesAvailable(context, versionCode) == ConnectionResult.SUCCESS) {
						advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
				} else {
					advertisingId =
						"ERROR: " + availability.isGooglePlayServicesAvailable(context, versionCode);
				}
			} catch (Exception exception) {
				ErrorReporter.report(new AppException("J42UD0316E:", exception));
				advertisingId = exception.getMessage();
			}
		} 
		return advertisingId;
	}
	
}
