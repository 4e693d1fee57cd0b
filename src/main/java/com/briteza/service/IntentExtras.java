package com.briteza.service;

/**
 * Intent extra keys and values shared by the services.
 */
public class IntentExtras {

    /**
     * {@link Intent} extras key for application source.
     */
    public static final String COME_FROM_SERVICE_KEY = "COME_FROM_SERVICE";

    /**
     * Constant for <b>CartNumService</b> as the source of {@link #COME_FROM_SERVICE_KEY}
     * extra of {@link Intent}.
     */
    public class CartNumServiceSource {
        /**
         * Value of COME_FROM_SERVICE_KEY when a cart reminder opens the cart screen.
         */
        public static final String CART_NUM_SERVICE_VALUE = "cart_num_service";
    }
}
