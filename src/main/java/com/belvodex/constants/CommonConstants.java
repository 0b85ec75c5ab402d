/*
 * Declares no constants or methods; it is an empty interface.
 */
package com.belvodex.constants;

public interface CommonConstants {
}
