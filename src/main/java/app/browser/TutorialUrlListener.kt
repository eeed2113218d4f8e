/*
 * Once a Firebase Remote Config task completes successfully, copies the tutorial_url value into
 * the fragment's default URL; a failed task leaves it unchanged.
 */
package app.browser

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

class TutorialUrlListener(
    private val fragment: BrowserFragment,
    private val remoteConfig: FirebaseRemoteConfig
) : OnCompleteListener<Void> {

    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            val url = remoteConfig.getString("tutorial_url")
            fragment.defaultUrl = url
        }
    }
}
