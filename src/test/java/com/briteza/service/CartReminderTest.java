package com.briteza.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.briteza.MyApp;
import com.briteza.module.module_my_account.order_manager.OrderTestBase;
import com.briteza.module.module_shopping_cart.ShoppingCartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

/**
 * The cart reminder: with items in the cart and the app in the background, the notification shows
 * once the interval has passed and opens the cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CartReminderTest extends OrderTestBase {

	@Test
	public void reminderShowsWhileInBackgroundAndOpensTheCart() throws Exception {
		signInWithAddress("remind@mail.test");
		addToCart("1201", "502", 2);
		final ActivityController<ShoppingCartActivity> cart = Robolectric.buildActivity(ShoppingCartActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class)).setup();
		// The cart count is loaded asynchronously; the service reads it once the app goes to the
		// background.
		idleUntil(() -> "2".equals(MyApp.getInstance().getCartNum()));
		// The service is only created here; it gets a start command later.
		ServiceController<CartNumService> controller = Robolectric.buildService(CartNumService.class).create();
		final CartNumService service = controller.get();

		// The user leaves the app: the screen stops and the reminder is switched on.
		cart.pause().stop();
		// Stopping the only screen puts the app in the background, which switches tracking on.
		idleUntil(() -> service.trackingActive);
		assertEquals(2, service.cartNum);
		// The reminder interval has passed.
		service.lastUpdateTime -= service.refreshInterval;
		controller.startCommand(0, 1);
		final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The reminder is posted under notification id 1000.
		idleUntil(() -> shadowOf(manager).getNotification(1000) != null);
		Notification notification = shadowOf(manager).getNotification(1000);
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(ShoppingCartActivity.class.getName(), open.getComponent().getClassName());
		// This extra tells the cart screen that it was opened from the reminder.
		assertEquals(IntentExtras.CartNumServiceSource.CART_NUM_SERVICE_VALUE, open.getStringExtra(IntentExtras.COME_FROM_SERVICE_KEY));
		controller.destroy();
	}
}
