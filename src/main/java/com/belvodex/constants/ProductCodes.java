/*
 * Declares nothing: no constants and no methods are in this interface.
 */
package com.belvodex.constants;

public interface ProductCodes {
}
