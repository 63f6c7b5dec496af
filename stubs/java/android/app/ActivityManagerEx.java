// Stands in for LG's ActivityManagerEx, the activity manager an LG device hands out, on a device without LG's freeform multi-window: no freeform task is open.
package android.app;

import android.content.Context;
import android.os.Handler;

public class ActivityManagerEx extends ActivityManager {
	public ActivityManagerEx(Context context) {
		super(context, new Handler(context.getMainLooper()));
	}

	public int getFreeformTaskExcludeMinimize() {
		return 0;
	}
}
