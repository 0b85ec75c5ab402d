/*
 * An empty interface, with no constants or methods declared in it.
 */
package com.belvodex.constants;

public interface PayConstants {
}
