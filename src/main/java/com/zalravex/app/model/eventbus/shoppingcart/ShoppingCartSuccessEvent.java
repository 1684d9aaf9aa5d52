package com.zalravex.app.model.eventbus.shoppingcart;

import java.io.Serializable;

/**
 * Carries no data; receiving this type is the whole signal.
 */
public class ShoppingCartSuccessEvent implements Serializable {
}
