/*
 * An empty interface type, holding no constants and no methods.
 */
package com.belvodex.constants;

public interface ResultCodes {
}
