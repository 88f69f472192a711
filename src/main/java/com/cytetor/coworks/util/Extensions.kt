package com.cytetor.coworks.util

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.widget.Button
import android.widget.ProgressBar
import android.widget.Toast

fun Context.toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()

fun Context.toastLong(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

/** Runs block with the receiver when it is neither null nor an empty string or collection. */
inline fun <T : Any> T?.notNullOrEmpty(block: (T) -> Unit) {
    if (this != null && !(this is CharSequence && isEmpty()) && !(this is Collection<*> && isEmpty())) block(this)
}

fun Button.changeColor(color: Int) {
    backgroundTintList = ColorStateList.valueOf(color)
}

fun ProgressBar.changeColor(color: Int) {
    indeterminateTintList = ColorStateList.valueOf(color)
}

/** Fills the button's gradient background with the colour. */
fun Button.backgroundGradientRecolor(color: Int) {
    (background?.mutate() as? GradientDrawable)?.setColor(color)
}
