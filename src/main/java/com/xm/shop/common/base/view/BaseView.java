/*
 * Marker interface for the views; it declares no methods.
 */
package com.xm.shop.common.base.view;

public interface BaseView {
}
