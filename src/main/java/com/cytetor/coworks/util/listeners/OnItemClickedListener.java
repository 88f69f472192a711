/*
 * One callback without arguments, for an item tap.
 */
package com.cytetor.coworks.util.listeners;

public interface OnItemClickedListener {
    void onItemClicked();
}
