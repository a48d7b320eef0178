/*
 * Single-method callback that ShareUtils passes on to ShareFragment.setData along with the share
 * sheet data.
 */
package com.jallara.jueke.utils.share;

public interface OneKeyShareDismissCallback {
  void onDismiss();
}
