/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.pw.sdk.core.model;

public class PwNetEng {
}
