/*
 * Interface with no methods; UrlRouter keeps a field of this type and only assigns it null, in
 * release.
 */
package com.zalravex.app.base.fragment;

public interface LinkListener {
}
