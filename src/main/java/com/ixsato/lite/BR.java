/*
 * Declares the sole binding-variable id, zero, which DataBinderMapperImpl reports as "_all".
 */
package com.ixsato.lite;

public class BR {
  public static final int _all = 0;
}
