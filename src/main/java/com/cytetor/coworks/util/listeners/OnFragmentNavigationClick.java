/*
 * Declares no methods, so implementing it adds no callbacks.
 */
package com.cytetor.coworks.util.listeners;

public interface OnFragmentNavigationClick {
}
