/*
 * Chooses how an event's join button looks and whether a tap on it is allowed, by running the same
 * ordered checks in updateJoinButtonState and allowJoinClick: event ended, join deadline passed,
 * current user attending, usable external registration link, event full, otherwise open. Only the
 * first matching case applies, so an ended event hides the button even for an attendee.
 * animateCheckMark swaps the Lottie check and the text label after the attendee list changes, and
 * isLinkValid is the shared test for case four.
 */
package com.cytetor.coworks.ui.fragments.events

import android.content.Context
import android.graphics.ColorFilter
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieProperty
import com.airbnb.lottie.SimpleColorFilter
import com.airbnb.lottie.model.KeyPath
import com.airbnb.lottie.value.SimpleLottieValueCallback
import com.cytetor.coworks.R
import com.cytetor.coworks.data.models.api.coworks.Booking
import com.cytetor.coworks.data.models.api.coworks.UserThicck
import com.cytetor.coworks.util.notNullOrEmpty
import org.joda.time.DateTime
import timber.log.Timber

/**
 * Each view argument may be null, and any update on a null view is skipped; most cases set the
 * visibility of every view they use, but case one only hides the whole layout.
 */
fun updateJoinButtonState(
    context: Context?,
    event: Booking,
    buttonLayout: ConstraintLayout?,
    eventJoinLottie: LottieAnimationView?,
    eventJoinLabelTV: TextView?,
    externalJoinConstraint: ConstraintLayout?,
    primaryColor: Int,
    currentUser: UserThicck,
) {

    Timber.i("case -----Examining ${event.name}")
    when {
        // A null end time fails this check and falls through to the later cases.
        event.endTimeObject?.toDateTime()?.isBeforeNow == true -> {
            Timber.i("CASE 1 - end time before now")
            buttonLayout?.visibility = View.GONE
        }
        // The deadline is parsed with a Joda DateTime constructor; once it has passed, the label
        // reads Closed with no background.
        event.attendeeJoinDeadline != null && DateTime(event.attendeeJoinDeadline).toDateTime().isBeforeNow -> {
            Timber.i("CASE 2 - attendeeJoinDeadline date has passed")
            buttonLayout?.visibility = View.VISIBLE
            buttonLayout?.setBackground(null)
            eventJoinLottie?.visibility = View.GONE
            externalJoinConstraint?.visibility = View.GONE
            eventJoinLabelTV?.setText("Closed")
            eventJoinLabelTV?.visibility = View.VISIBLE

        }
        event.amIAttending(currentUser.id) -> {
            Timber.i("CASE 3 - already attending")
            buttonLayout?.visibility = View.VISIBLE
            // Without a context, the background is left as it was.
            if (context != null) buttonLayout?.background = ContextCompat.getDrawable(context, R.drawable.event_joined_button_unselected)
            eventJoinLabelTV?.visibility = View.GONE
            externalJoinConstraint?.visibility = View.GONE
            // Progress 1 shows the finished check mark without playing it, and the KeyPath "**"
            // matches every layer, so the whole animation is tinted with primaryColor.
            eventJoinLottie?.progress = 1f
            eventJoinLottie?.visibility = View.VISIBLE
            eventJoinLottie?.addValueCallback(
                KeyPath("**"), LottieProperty.COLOR_FILTER,
                SimpleLottieValueCallback<ColorFilter> { SimpleColorFilter(primaryColor) }
            )

        }
        // This is tested after attendance, so an attendee sees the check mark even when an
        // external link exists.
        isLinkValid(event.externalRegistrationUrl) -> {
            Timber.i("CASE 4 - external join button")
            buttonLayout?.visibility = View.VISIBLE
            if (context != null) buttonLayout?.background = ContextCompat.getDrawable(context, R.drawable.event_joined_button_unselected)
            eventJoinLottie?.visibility = View.GONE
            externalJoinConstraint?.visibility = View.VISIBLE
            eventJoinLabelTV?.visibility = View.GONE
        }
        // An attendeeMax of zero or less means no cap; with a cap of 10 and 10 attendees, the
        // label reads Full.
        event.attendeeMax > 0 && event.attendees.size >= event.attendeeMax -> {
            Timber.i("CASE 5 - the event is full & there's no external registration links")
            buttonLayout?.visibility = View.VISIBLE
            buttonLayout?.setBackground(null)
            eventJoinLottie?.visibility = View.GONE
            externalJoinConstraint?.visibility = View.GONE
            eventJoinLabelTV?.setText("Full")
            eventJoinLabelTV?.visibility = View.VISIBLE

        }
        else -> {
            Timber.i("CASE 6 - Probably a standard event?")
            Timber.i(event.toString())
            buttonLayout?.visibility = View.VISIBLE
            if (context != null) buttonLayout?.background = ContextCompat.getDrawable(context, R.drawable.event_joined_button_unselected)
            externalJoinConstraint?.visibility = View.GONE
            eventJoinLabelTV?.visibility = View.VISIBLE
            eventJoinLabelTV?.setText("Join")
            eventJoinLottie?.visibility = View.VISIBLE

            // Progress 0 shows the first, unchecked frame beside the Join label.
            eventJoinLottie?.progress = 0f
            eventJoinLottie?.addValueCallback(
                KeyPath("**"), LottieProperty.COLOR_FILTER,
                SimpleLottieValueCallback<ColorFilter> { SimpleColorFilter(primaryColor) }
            )
        }
    }
    Timber.i("case -----DONE ${event.name}")

}

/**
 * Uses the same order of checks as updateJoinButtonState, so a click is refused for an ended event
 * or a passed join deadline, and for a full event unless amIAttending returns true; attendees and
 * events with an external link stay clickable.
 */
fun allowJoinClick(event: Booking, currentUser: UserThicck): Boolean {
    return when {
        event.endTimeObject?.toDateTime()?.isBeforeNow == true -> {
            Timber.i("CASE 1 - end time before now")
            false
        }
        event.attendeeJoinDeadline != null && DateTime(event.attendeeJoinDeadline).toDateTime().isBeforeNow -> {
            Timber.i("CASE 2 - attendeeJoinDeadline date has passed")
            false
        }
        event.amIAttending(currentUser.id) -> {
            Timber.i("CASE 3 - already attending")
            true
        }
        isLinkValid(event.externalRegistrationUrl) -> {
            Timber.i("CASE 4 - external join button")
            true
        }
        event.attendeeMax > 0 && event.attendees.size >= event.attendeeMax -> {
            Timber.i("CASE 5 - the event is full")
            event.amIAttending(currentUser.id)
        }
        else -> true
    }
}

/**
 * Called with the returned booking after a join or unjoin: attending shows and plays the check,
 * and otherwise the text label comes back.
 */
fun animateCheckMark(event: Booking, eventJoinLottie: LottieAnimationView?, eventJoinLabelTV: TextView?, currentUser: UserThicck) {
    event.notNullOrEmpty {
        if (event.amIAttending(currentUser.id)) {
            eventJoinLottie?.visibility = View.VISIBLE
            eventJoinLabelTV?.visibility = View.GONE
            eventJoinLottie?.playAnimation()
        } else {
            eventJoinLottie?.visibility = View.GONE
            eventJoinLabelTV?.visibility = View.VISIBLE

        }
    }
}
fun isLinkValid(link: String?): Boolean {
    return link != null && link != "" && (link.contains("www") || link.contains("http"))
}
