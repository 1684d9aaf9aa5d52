/*
 * Empty final class with no members, so nothing can be read from it.
 */
package com.zalravex.app;

public final class AppConstants {
}
