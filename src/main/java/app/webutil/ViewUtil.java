package app.webutil;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.textutil.StringHelper;

import com.google.common.base.Preconditions;
import com.google.common.base.Verify;
import com.google.common.base.VerifyException;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import com.vungle.warren.utility.ViewUtility;

import io.grpc.InternalServiceProviders;
import io.grpc.Status;
import io.grpc.internal.JsonUtil;
import io.grpc.internal.LongCounter;
import io.grpc.internal.ServiceConfigUtil;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ServiceConfigurationError;
import java.util.ServiceLoader;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.LongAdder;

/**
 * Static helpers for web view setup, tree-node field lookups, service config parsing and small
 * string and number conversions.
 */
public final class ViewUtil {

   /**
    * Enables JavaScript and file access and keeps the wide viewport off. On newer API levels the
    * caller must make the view visible itself.
    */
   public static void configureWebView(final WebView view) {
      final WebSettings settings = view.getSettings();
      settings.setBuiltInZoomControls(false);
      settings.setJavaScriptEnabled(true);
      settings.setLoadWithOverviewMode(true);
      settings.setSaveFormData(true);
      settings.setUseWideViewPort(false);
      settings.setAllowFileAccess(true);
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
         // Above KitKat the web view starts hidden.
         view.setVisibility(View.INVISIBLE);
      }
   }

   public static LongCounter createDefaultFactory() {
      final LongAdder adder = new LongAdder();
      return new LongCounter() {
         @Override public void add(long delta) { adder.add(delta); }
         @Override public long value() { return adder.sum(); }
      };
   }

   /**
    * Converts dp to pixel.
    */
   public static int dpToPx(Context context, int dp) {
      // Adding 0.5 before the int cast rounds to nearest for non-negative results: 10 dp at
      // density 2.75 gives 27.5 + 0.5, so 28 px.
      return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
   }

   /**
    * Retrieves boolean field value by the field's name.
    * 
    * @param parent : the parent node.
    * @param keyName : the field's key name.
    * @param defaultValue : the default field's value.
    * @return the value of the field or default value if the field is not present.
    */
   public static boolean getBooleanOrDefault(final JsonElement parent, final String keyName,
      final boolean defaultValue) {
      // isFieldPresent has already ensured parent is a JsonObject and the value is non-null, so the lookup
      // below cannot meet a missing key.
      if (isFieldPresent(parent, keyName)) {
         final JsonObject jsonObject = parent.getAsJsonObject();
         final JsonElement resultNode = jsonObject.get(keyName);
         return resultNode.getAsBoolean();
      }
      return defaultValue;
   }

   /**
    * Returns null instead of throwing when the key is absent or its value is of type JsonNull.
    */
   public static JsonObject getTreeNodeOrNull(final JsonElement parent, final String key) {
      if (isFieldPresent(parent, key)) {
         return parent.getAsJsonObject().get(key).getAsJsonObject();
      }
      return null;
   }


   public static Bitmap decodeAssetBitmap(ViewUtility.Asset asset, Context context) {
      final byte[] bitmapData = Base64.decode(asset.base64src,Base64.DEFAULT);
      final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
      // Decoding at density 330 into 330 × screen density scales by the screen density. At 2.0 the
      // target is 660, so a 100 px wide image comes out 200 px.
      bitmapOptions.inDensity = 330;
      float scale = context.getResources().getDisplayMetrics().density;
      bitmapOptions.inTargetDensity = (int) (bitmapOptions.inDensity*scale);
      return BitmapFactory.decodeByteArray(bitmapData,0,bitmapData.length, bitmapOptions);
   }

   /**
    * A missing key gives false. A String is true for "true" in any case or exactly "1". A number
    * is true when its int value is non-zero, so 0.5 truncates to 0 and gives false. Other types
    * give false.
    */
   public static boolean getBooleanValue(final ContentValues map, final String name) {
      final Object boolObject = map.get(name);

      if (boolObject == null) {
         return false;
      }
      boolean result = false;
      try {
         result = (Boolean) boolObject;
      } catch (final ClassCastException e) {
         if (boolObject instanceof CharSequence) {
            result = Boolean.valueOf(boolObject.toString());
            if (result || "1".equals(boolObject)) {
               result = true;
            }
         } else if (boolObject instanceof Number) {
            result = (((Number) boolObject).intValue() != 0);
         }
      }
      return result;
   }

   /**
    * Returns null when the field is absent. Duplicates collapse in the set, and the result is
    * unmodifiable.
    */
   public static Set<Status.Code> parseStatusCodes(Map<String, ?> serviceConfig, String fieldName) {
      List<?> list = JsonUtil.getList(serviceConfig, fieldName);
      if (list == null) {
         return null;
      }
      EnumSet<Status.Code> codes = EnumSet.noneOf(Status.Code.class);
      for (Object obj : list) {
         Status.Code code;
         // Numbers arrive as Double. 14.5 fails the integral check, and a whole number whose
         // looked-up code has a different value fails the second check.
         if (obj instanceof Double) {
            Verify.verify(((Double) obj).intValue() == ((Double) obj).doubleValue(), "Status code %s is not integral", obj);
            int codeValue = ((Double) obj).intValue();
            code = Status.fromCodeValue(codeValue).getCode();
            Verify.verify(code.value() == ((Double) obj).intValue(), "Status code %s is not valid", obj);
         } else if (obj instanceof String) {
            try {
               code = Status.Code.valueOf((String) obj);
            } catch (IllegalArgumentException e) {
               throw new VerifyException("Status code " + obj + " is not valid", e);
            }
         } else {
            throw new VerifyException("Can not convert status code " + obj
               + " to Status.Code, because its type is " + obj.getClass());
         }
         codes.add(code);
      }
      return Collections.unmodifiableSet(codes);
   }

   /**
    * A non-empty "loadBalancingConfig" list wins. Only otherwise does "loadBalancingPolicy" become
    * one entry mapping the lower-cased name to an empty map. The result is empty when neither is
    * set.
    */
   public static List<Map<String, ?>> parseLoadBalancingConfigs(
      Map<String, ?> serviceConfig) {
      List<Map<String, ?>> lbConfigs = new ArrayList<>();
      if (serviceConfig.containsKey("loadBalancingConfig")) {
         List configs = JsonUtil.getList(serviceConfig, "loadBalancingConfig");
         if (configs != null) {
            JsonUtil.checkObjectList(configs);
         }
         lbConfigs.addAll(configs);
      }
      if (lbConfigs.isEmpty()) {
         String policy = JsonUtil.getString(serviceConfig, "loadBalancingPolicy");
         if (policy != null) {
            // Locale.ROOT keeps the lower-casing independent of the device locale.
            lbConfigs.add(Collections.singletonMap(policy.toLowerCase(Locale.ROOT), Collections.emptyMap()));
         }
      }
      return Collections.unmodifiableList(lbConfigs);
   }

   /**
    * Try to instantiate the Web View object of webkit package.
    * 
    * @param parentContext : context of the Activity.
    * @return the new given web view a object.
    */
   public static WebView createWebView(final Context parentContext) throws InstantiationException {
      WebView result;

      try {
         result = new WebView(parentContext);
      } catch (final Exception any) {
         throw new InstantiationException(any.getMessage());
      }
      return result;
   }

   /**
    * Checks if a field present by the name.
    * 
    * @param parent : the parent node.
    * @param keyName : the field's key name.
    * @return true if field exist, false otherwise.
    */
   public static boolean isFieldPresent(final JsonElement parent, final String keyName) {
      boolean result;

      result = false;
      // False for a null parent, for a parent that is not a JsonObject or is a JsonNull, and for a key
      // whose value is null or a JsonNull.
      if ((parent != null) && !(parent instanceof JsonNull) && (parent instanceof JsonObject)) {
         final JsonObject jsonObject = parent.getAsJsonObject();

         if (jsonObject.has(keyName) && (jsonObject.get(keyName) != null)) {
            result = !((jsonObject.get(keyName)) instanceof JsonNull);
         }
      }
      return result;
   }


   public static final <T> Lazy<T> createDeferred(Function0<? extends T>  initializer) {
      return LazyKt.lazy(initializer);
   }


   /**
    * On Android the listed classes are built through public no-argument constructors, and any
    * failure becomes a ServiceConfigurationError. Elsewhere ServiceLoader is used, retrying with
    * the default class loader when the given one finds nothing. Providers rejected by
    * priorityAccessor.isAvailable are dropped, and the rest are sorted in reverse getPriority order.
    */
   public static <T> List<T> loadProviders(Class<T> cl, Iterable<Class<?>> providerClasses, ClassLoader classLoader, InternalServiceProviders.PriorityAccessor<T> priorityAccessor) {
      boolean isAndroid = false;
      try {
         Class.forName("android.app.Application", false, classLoader);
         isAndroid = true;
      } catch (Exception ex) {
         // Not running on Android.
      }
      Iterable<T> service;
      if (isAndroid) {
         service = new ArrayList<T>();
         for (Class<?> subclass : providerClasses) {
            Object instance = subclass;
            try {
               instance = subclass.asSubclass(cl).getConstructor().newInstance();
            } catch (Throwable e) {
               throw new ServiceConfigurationError(String.format("Provider %s could not be instantiated %s", subclass.getName(), e), e);
            }

            ((ArrayList)service).add(instance);
         }
      } else {
         ServiceLoader<T> loader = ServiceLoader.load(cl, classLoader);
         service = loader;
         if (!service.iterator().hasNext()) {
            service = ServiceLoader.load(cl);
         }
      }
      ArrayList<T> result = new ArrayList<T>();
      for (T t : service) {
         if (!priorityAccessor.isAvailable(t)) {
            continue;
         }
         result.add(t);
      }
      Collections.sort(result, Collections.reverseOrder(Comparator.comparingInt(priorityAccessor::getPriority)));
      return Collections.unmodifiableList(result);
   }

   /**
    * For positive y the result lies in [0, y): -7 % 3 is -1, which is shifted to 2. A zero y
    * throws ArithmeticException.
    */
   public static final int floorMod(int x, int y) {
      int mod = x % y;
      if (mod < 0) {
         mod += y;
      }
      return mod;
   }

   /**
    * The comparison is case-sensitive, so only upper-case GET and HEAD are exempt.
    */
   public static boolean requiresRequestBody(String method) {
      return !(method.equals("GET") || method.equals("HEAD"));
   }

   /**
    * A null receiver or other string is rejected before comparing. When ignoreCase is false the
    * case-sensitive overload is used.
    */
   public static final boolean regionMatchesIgnoreCase(String $this$regionMatches, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
      if ($this$regionMatches == null) {
         Intrinsics.checkParameterIsNotNull($this$regionMatches, "$this$regionMatches");
         throw null;
      }
      if (other == null) {
         Intrinsics.checkParameterIsNotNull(other, "other");
         throw null;
      }
      return !ignoreCase ? $this$regionMatches.regionMatches(thisOffset, other, otherOffset, length) : $this$regionMatches.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
   }

   public static String getRequestUri(HttpUrl url) {
      String path = url.encodedPath();
      String query = url.encodedQuery();
      // Path "/a" with query "x=1" gives "/a?x=1". A null query returns the path alone.
      return query != null ? path + '?' + query : path;
   }

   /**
    * Returns null while context.isCancelled() is false.
    */
   public static Status statusFromContext(io.grpc.Context context) {
      Preconditions.checkNotNull(context, "context must not be null");
      if (!context.isCancelled()) {
         return null;
      }
      // No cause maps to Status.CANCELLED, and a TimeoutException maps to Status.DEADLINE_EXCEEDED
      // with its message. A cause that yields UNKNOWN carrying the cause itself becomes
      // Status.CANCELLED. Every other derived status keeps the cause.
      Throwable cause = context.cancellationCause();
      if (cause == null) {
         return Status.CANCELLED
            .withDescription("io.grpc.Context was cancelled without error");
      }
      if (cause instanceof TimeoutException) {
         return Status.DEADLINE_EXCEEDED.withDescription(cause.getMessage()).withCause(cause);
      }
      Status status = Status.fromThrowable(cause);
      if (Status.Code.UNKNOWN.equals(status.getCode()) && status.getCause() == cause) {
         return Status.CANCELLED.withDescription("Context cancelled").withCause(cause);
      }
      return status.withCause(cause);
   }

   /**
    * Null input gives null. Each map must hold exactly one entry, whose key is the policy name and
    * whose value is read with JsonUtil.getObject. An empty map or a second key throws.
    */
   public static List<ServiceConfigUtil.LbConfig> parseLoadBalancingConfigList(List<Map<String, ?>> rawLbConfigs) {
      if (rawLbConfigs == null) {
         return null;
      }
      List<ServiceConfigUtil.LbConfig> configs = new ArrayList<>();
      for (Map<String, ?> rawLbConfig : rawLbConfigs) {
         if (rawLbConfig.size() != 1) {
            throw new RuntimeException(StringHelper.newBuilder("There are ").append(rawLbConfig.size())
               .append(" fields in a LoadBalancingConfig object. Exactly one is expected. Config=").append(rawLbConfig)
               .toString());
         }
         String name = rawLbConfig.entrySet().iterator().next().getKey();
         configs.add(new ServiceConfigUtil.LbConfig(name, JsonUtil.getObject(rawLbConfig, name)));
      }
      return Collections.unmodifiableList(configs);
   }

}
