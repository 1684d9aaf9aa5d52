/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package com.melrifen.base;

public final class BaseConstants {
}
