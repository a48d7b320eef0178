/*
 * Empty public class in the app package with no fields or methods.
 */
package com.jallara.jueke;

public class DataBindingInfo {
}
