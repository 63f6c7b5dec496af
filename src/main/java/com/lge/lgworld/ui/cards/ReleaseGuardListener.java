/*
 * Base click listener whose releasing flag is static, so every instance shares it. release()
 * clears the flag at once, and scheduleRelease clears it about 50 ms later through a handler
 * message.
 */
package com.lge.lgworld.ui.cards;

import android.os.Message;
import android.view.View;

import com.lge.lgworld.lib.util.LogUtil;
import com.lge.lgworld.lib.util.WeakHandler;

public abstract class ReleaseGuardListener implements View.OnClickListener {
	protected static boolean releasing = false;

	protected ReleaseHandler releaseHandler;

	ReleaseGuardListener() {
	}

	public static void release() {
		LogUtil.logDebug("LG_WORLD", "RELEASE!!");
		releasing = false;
	}

	protected void scheduleRelease() {
		// Each call replaces releaseHandler with a new handler.
		releaseHandler = new ReleaseHandler(this);
		int delayMillis = 50; // 50ms
		releaseHandler.sendEmptyMessageDelayed(1000, delayMillis);
	}

	static class ReleaseHandler extends WeakHandler<ReleaseGuardListener> {

		public ReleaseHandler(ReleaseGuardListener owner) {
			super(owner);
		}

		@Override
		protected void onMessage(ReleaseGuardListener owner, Message msg) {
			LogUtil.logDebug("LG_WORLD", "RELEASE DELAYED!!");
			if (msg.what == 1000) {
				releasing = false;
			}
			owner.releaseHandler = null;

		}
	}
}
