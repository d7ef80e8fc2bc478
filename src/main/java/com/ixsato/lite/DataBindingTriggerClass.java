/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.ixsato.lite;

public class DataBindingTriggerClass {
}
