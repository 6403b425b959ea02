/*
 * Declares a public class that has no fields or methods.
 */
package com.adobe.mellaria.model;

public class ReplaceSigner {

}
