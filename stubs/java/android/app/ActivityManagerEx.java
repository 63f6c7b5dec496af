// Stands in for LG's ActivityManagerEx on a device without LG's freeform multi-window: no freeform task is open.
package android.app;

public class ActivityManagerEx {
	public int getFreeformTaskExcludeMinimize() {
		return 0;
	}
}
