/*
 * Holds the single data-binding variable id, _all, which is 0.
 */
package com.melvavel.android;

public class BR {
  public static final int _all = 0;
}
