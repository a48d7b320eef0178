/*
 * Data-binding id holder whose only entry, _all, has the value zero.
 */
package com.jallara.jueke;

public class BR {
  public static final int _all = 0;
}
