/*
 * Tests the push path end to end: a broadcast reaches GcmBroadcastReceiver, which starts
 * GcmIntentService under a wake lock, and the tests check the service's notification and the
 * preference keys it stores. The remove_cache request is then followed into MainActivity both
 * through the notification's intent and through the stored key. MainActivity must drop an extra
 * cached item and reseed the three shipped ones.
 */
package apd.shayari.sadshayari;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

/**
 * Push messages, and clearing the cache on request
 */
@RunWith(RobolectricTestRunner.class)
public class GcmTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** Sends a GCM broadcast to the app and runs the service that the receiver starts with it. */
	private Notification receive(Bundle extras) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras));
		// Runs the queued broadcast so the receiver starts the service.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

		// The service is driven synchronously here, and afterwards the wake lock taken by the
		// receiver must be released.
		Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
		return notification();
	}

	/** Starts the app, then caches one item more than it ships. */
	private void startWithOneItemMore() throws Exception {
		AppTest.start();
		// A copy of the first cached item under id 9 makes four items, so a count back at 3 proves
		// the cache was cleared and reseeded.
		JSONObject extra = new JSONArray(Common.getKeyData(app, "itemsData")).getJSONObject(0).put("item_id", 9);
		new DatabaseHandler(app).saveItems(new JSONArray().put(extra));
		assertEquals(4, new DatabaseHandler(app).itemsCount(-1));
	}

	private Notification notification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(GcmIntentService.NOTIFICATION_ID);
	}

	private static String title(Notification notification) {
		return notification.extras.getString(Notification.EXTRA_TITLE);
	}

	@Test
	public void messageIsStoredAndItsNotificationClearsAndReloadsTheCache() throws Exception {
		startWithOneItemMore();

		Bundle extras = new Bundle();
		extras.putString("title", "Dil");
		extras.putString("message", "Tanhai");
		extras.putString("link", "http://localhost/shayari");
		// A remove_cache value of 1 in the message must become the stored key true and a boolean
		// extra on the notification's intent.
		extras.putString("remove_cache", "1");
		Notification notification = receive(extras);
		assertEquals("Dil", title(notification));
		assertEquals("Tanhai", notification.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("true", Common.getKeyData(app, "remove_cache"));
		assertEquals("http://localhost/shayari", Common.getKeyData(app, "send_to_link"));
		assertEquals("true", Common.getKeyData(app, "notify"));
		assertEquals("Dil", Common.getKeyData(app, "notify_title"));
		assertEquals("Tanhai", Common.getKeyData(app, "notify_message"));

		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertTrue(open.getBooleanExtra("remove_cache", false));
		// With the stored key reset, only the intent extra can trigger the clear below.
		Common.setKeyData(app, "false", "remove_cache");
		Robolectric.buildActivity(MainActivity.class, open).setup();
		assertEquals(3, new DatabaseHandler(app).itemsCount(-1));
		assertEquals(3, new JSONArray(Common.getKeyData(app, "itemsData")).length());
	}

	@Test
	public void storedRemoveCacheKeyClearsTheCacheAtStart() throws Exception {
		startWithOneItemMore();
		// There is no intent extra here: the stored key alone clears the cache, and MainActivity
		// then sets it back to false.
		Common.setKeyData(app, "true", "remove_cache");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertEquals(3, new DatabaseHandler(app).itemsCount(-1));
		assertEquals("false", Common.getKeyData(app, "remove_cache"));
	}

	@Test
	public void sendErrorAndDeletedMessagesPostTheirOwnNotifications() {
		Bundle extras = new Bundle();
		// The message_type extra selects the kind of message, and each kind posts its own
		// notification title.
		extras.putString("message_type", "send_error");
		assertEquals("Send error", title(receive(extras)));
		extras.putString("message_type", "deleted_messages");
		assertEquals("Deleted messages on server", title(receive(extras)));
	}

	@Test
	public void emptyExtrasPostNothing() {
		Intent intent = new Intent().putExtras(new Bundle());
		// Calling onHandleIntent directly with no extras must post no notification.
		Robolectric.buildService(GcmIntentService.class, intent).create().get().onHandleIntent(intent);
		assertNull(notification());
	}
}
