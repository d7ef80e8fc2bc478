/*
 * Loads a user's avatar into an ImageView with Glide, either for the active user that DataManager
 * hands to its callback or for a user passed in directly.
 */
package com.ixsato.lite.util

import android.app.Activity
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixsato.lite.data.DataManager
import com.ixsato.lite.data.model.User

object AvatarImageUtil {

    fun displayActiveUserAvatar(activity: Activity, imageView: ImageView) {
        DataManager.getActiveUser(activity) { user ->
            displayUserAvatar(activity, user, imageView)
        }
    }

    /**
     * A local avatar file wins over a remote URL, and only the URL image is circle-cropped; with
     * neither set, nothing is loaded and the view keeps whatever it already showed.
     */
    fun displayUserAvatar(activity: Activity, user: User, imageView: ImageView) {
        when {
            user.avatarFilename != null -> {
                Glide.with(activity)
                    .load(user.avatarFilename)
                    .into(imageView)
            }
            user.avatarUrl != null -> {
                Glide.with(activity)
                    .load(Uri.parse(user.avatarUrl))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imageView)
            }
        }
    }
}
