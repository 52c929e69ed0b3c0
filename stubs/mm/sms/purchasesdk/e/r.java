// Stands in for the SMS purchase SDK (mm.sms.purchasesdk), which can't be had here: its resource helper, which
// loads the SDK's images by name from the app's assets and holds the scale for them.
package mm.sms.purchasesdk.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class r {
	/** Scale applied to the SDK's images. */
	public static float b = 1f;

	/** The bitmap as stored (a compiled nine-patch keeps its chunk); null when missing. */
	public static Bitmap b(Context context, String path) {
		return load(context, path);
	}

	/** The bitmap at path in the assets; null when missing. */
	public static Bitmap c(Context context, String path) {
		return load(context, path);
	}

	private static Bitmap load(Context context, String path) {
		if (context == null || path == null) {
			return null;
		}
		InputStream in = null;
		try {
			in = context.getAssets().open(path);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
