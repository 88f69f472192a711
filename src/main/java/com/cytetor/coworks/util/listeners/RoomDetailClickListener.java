/*
 * Reports a room tap with the row position and view.
 */
package com.cytetor.coworks.util.listeners;

import android.view.View;

public interface RoomDetailClickListener {
    void onRoomClicked(int position, View view);
}
