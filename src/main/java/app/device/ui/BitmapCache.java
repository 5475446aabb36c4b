/*
 * Loads bitmaps from zip archives stored as raw resources and keeps them in a static two-level
 * map, keyed first by resource id and then by the requested entry-name suffix. A cache hit returns
 * without opening the resource. A miss scans the archive, decodes the first matching entry and
 * stores the result while cachingEnabled is true.
 */
package app.device.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import core.ext.base.error.ErrorReporter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class BitmapCache {
	public static Map<Integer, Map<String, Bitmap>> bitmaps =
			new HashMap<Integer, Map<String, Bitmap>>();

	public static boolean cachingEnabled = true;
	public static Bitmap loadZipBitmap(Context context,
			int id, String nameSuffix) {
		Bitmap bitmap = null;
		Map<String, Bitmap> resmap = bitmaps.get(id);
		if (cachingEnabled) {
			if (resmap == null) {
				resmap = new HashMap<String, Bitmap>();
				bitmaps.put(id, resmap);
			}
			bitmap = resmap.get(nameSuffix);
		}
		// The archive is read again on a miss, when the cached value is null, or when caching is
		// disabled.
		if (bitmap == null) {
			ZipInputStream zis = null;
			try (InputStream is = context.getResources().openRawResource(id)) {
				zis = new ZipInputStream(is);
				ZipEntry ze; 
				// Takes the first entry whose name ends with nameSuffix, so "a.png" also matches
				// "icons/a.png".
				for (
					ze = zis.getNextEntry(); 
					ze!=null && !ze.getName().endsWith(nameSuffix);
					ze = zis.getNextEntry()) ;
				if(ze!=null) {
					// Read file data and Decode bitmap
					bitmap = BitmapFactory.decodeStream(zis);
					if (cachingEnabled) {
					resmap.put(nameSuffix, bitmap);
					}
				}
			} catch (Exception ex) {
				// Any failure is reported, and the method then returns null.
				ErrorReporter.report( ex);
			} finally {
				if (zis != null) {
					try {
						zis.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return bitmap;
	}

}
