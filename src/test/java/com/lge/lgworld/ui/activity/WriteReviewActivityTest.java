package com.lge.lgworld.ui.activity;

import static com.lge.lgworld.ui.activity.MyAppListPhoneActivityTest.serve;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RatingBar;

import com.lge.lgworld.R;
import com.lge.lgworld.stubserver.StoreServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;

/** Job 13: a review written on the review screen lands in the server's review list, and its edit screen deletes it. */
@RunWith(RobolectricTestRunner.class)
public class WriteReviewActivityTest {

	private static WriteReviewActivity open(Intent intent) {
		intent.setClassName(RuntimeEnvironment.getApplication(), WriteReviewActivity.class.getName());
		return Robolectric.buildActivity(WriteReviewActivity.class, intent.putExtra("productId", "1001").putExtra("storeType", "phone")).setup().get();
	}

	private static void waitFinish(WriteReviewActivity screen) throws InterruptedException {
		for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	@Test
	public void reviewIsPostedAndDeleted() throws Exception {
		StoreServer server = new StoreServer();
		try {
			int port = serve(server);
			URL reviews = new URL("http://127.0.0.1:" + port + "/store/apis/products/phone/1001/reviews");

			WriteReviewActivity screen = open(new Intent().putExtra("edit_mode", false));
			// no rating, no sending
			assertFalse(screen.findViewById(R.id.review_btn_submit).isEnabled());
			((RatingBar) screen.findViewById(R.id.ratingbar)).setRating(4);
			((EditText) screen.findViewById(R.id.edit_message)).setText("Handy for lists");
			screen.findViewById(R.id.review_btn_submit).performClick();
			waitFinish(screen);
			assertTrue(screen.isFinishing());
			String list = new String(reviews.openStream().readAllBytes(), "UTF-8");
			assertTrue(list, list.contains("\"contents\":\"Handy for lists\"") && list.contains("\"rating\":\"4.0\""));

			String own = list.replaceAll("(?s).*\"ownReview\":\\{\"flag\":\"U\",\"id\":\"([^\"]+)\".*", "$1");
			screen = open(new Intent().putExtra("edit_mode", true).putExtra("own_id", own).putExtra("own_msg", " Handy for lists ").putExtra("own_rate", "4.0"));
			screen.findViewById(R.id.review_btn_cancel).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitFinish(screen);
			assertTrue(screen.isFinishing());
			assertFalse(new String(reviews.openStream().readAllBytes(), "UTF-8").contains("Handy for lists"));
		} finally {
			server.stop();
		}
	}
}
