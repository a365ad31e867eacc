/*
 * Empty class with no fields or methods.
 */
package com.melvavel.android;

public class DataBindingInfo {

}
