/*
 * Declares no members; the interface body is empty as written.
 */
package com.belvodex.constants;

public interface ToolCodes {
}
