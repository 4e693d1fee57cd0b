/*
 * Runs as the background polling loop of CartNumService and shares that service's package-private
 * fields. Every checkIntervalMs it checks whether the app is in the background with a positive
 * cart count and tracking on. If so, and a full refreshInterval has passed since lastUpdateTime,
 * it shows the cart notification. The loop ends only when the thread is interrupted during sleep.
 */
package com.briteza.service;

import com.briteza.MyApp;
import com.briteza.loading.ActivityStack;
import com.briteza.util.LogUtil;

class CartNumChecker implements Runnable {
    final CartNumService cartService;

    CartNumChecker(CartNumService service) {
        cartService = service;
    }

    @Override
    public void run() {
        try {
            while (true) {
                if (!ActivityStack.isRunningForeground(MyApp.getContext())) {
                    if (cartService.cartNum > 0 && cartService.trackingActive) {

                        long currentServiceTime = System.currentTimeMillis();
                        // lastUpdateTime advances by one interval instead of jumping to now, so
                        // reminders stay on a fixed grid. In debug mode, with a 10000 ms interval
                        // and a lastUpdateTime of T, a poll at T+10003 notifies and sets T+10000.
                        // If several intervals were missed, one notification fires per 5-second
                        // poll until it catches up.
                        if (currentServiceTime - cartService.lastUpdateTime >= cartService.refreshInterval) {
                            cartService.showCartNotification();
                            cartService.lastUpdateTime += cartService.refreshInterval;
                        }
                    }
                }
                LogUtil.logDebug(cartService.TAG, "--sleep--cartNum=" + cartService.cartNum
                        + " cartServiceRunningStatus=" + cartService.trackingActive);
                // An interrupt here throws InterruptedException, which leaves the while loop, so
                // the thread ends.
                Thread.sleep(cartService.checkIntervalMs);
            }
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }
    }
}
