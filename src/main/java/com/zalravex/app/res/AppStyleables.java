/*
 * Declares an empty final class with no fields or methods.
 */
package com.zalravex.app.res;

public final class AppStyleables {
}
