/*
 * Reports a resource row tap with its object and view.
 */
package com.cytetor.coworks.util.listeners;

import android.view.View;

public interface OnResourceClickedListener {
    void onResourceClicked(Object resource, View view);
}
