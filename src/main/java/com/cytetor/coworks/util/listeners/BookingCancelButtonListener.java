/*
 * Reports a cancel button tap with the position of its row.
 */
package com.cytetor.coworks.util.listeners;

public interface BookingCancelButtonListener {
    void onCancelButtonClicked(int position);
}
