/*
 * Shows the app update download and lets the user start, restart, retry or install it. Each resume
 * calls after(100), asks for storage permission, then sets up UpdateManager, registers this
 * fragment as listener and resumes the update; pause unregisters it. UpdateManager drives the
 * screen through downloadUpdated and downloadFailed, which set the status text, progress bar and
 * single action button.
 */
package com.calrivan.uls.core.data.app_update

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import com.github.florent37.runtimepermission.kotlin.askPermission
import com.calrivan.uls.core.R
import com.calrivan.uls.core.ui.fragment.NavigationFragment
import com.calrivan.uls.core.util.after
import com.calrivan.uls.core.util.bindView
import org.jetbrains.anko.alert
import java.io.File

class UpdateFragment : NavigationFragment(), UpdateManagerListener {

    override val title = "App Update"
    override val layoutID: Int
        get() = R.layout.fragment_app_update

    val status: TextView by bindView(R.id.status_text_view)
    val progressBar: ProgressBar by bindView(R.id.progress_bar)
    override val button: Button by bindView(R.id.button)
    val browserButton: Button by bindView(R.id.browser_button)

    override fun viewCreated() {
        // Opens an external web page regardless of download state.
        browserButton.setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("https://www.updates.example/install_app")
            startActivity(intent)
        }
    }

    override fun onResume() {
        super.onResume()
        // Setup and listener registration run only once WRITE_EXTERNAL_STORAGE is granted, so
        // without it this fragment gets no download callbacks.
        after(100) {
            // NEED TO ASK FOR PERMISSIONS
            askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) {
                UpdateManager.setup(context.applicationContext)
                UpdateManager.listener = this
                UpdateManager.resumeUpdate()
            }
        }
    }

    /**
     * Clears the listener only if it is still this fragment, so a listener registered elsewhere
     * stays.
     */
    override fun onPause() {
        super.onPause()
        // onResume sets the listener again.
        if (UpdateManager.listener === this) UpdateManager.listener = null
    }

    override fun downloadUpdated(state: DownloadState, progress: Double?) {
        // A null progress leaves the bar at its last value.
        progress?.let {
            progressBar.progress = it.toInt()
        }
        status.text = state.title

        if (state == DownloadState.SUCCESSFUL) {
            button.visibility = View.VISIBLE
            button.text = "Install Update"
            button.setOnClickListener {
                startInstallation()
            }

            // Dropping the listener before installing stops later callbacks from relaunching
            // installation; the button stays for a manual retry.
            UpdateManager.listener = null
            startInstallation()
        } else if (state == DownloadState.PAUSED) {
            button.visibility = View.VISIBLE
            button.text = "Restart Download"
            button.setOnClickListener {
                activity!!.alert("This will delete all progress and restart", "Really Restart?") {
                    negativeButton("Cancel") {}
                    positiveButton("Abort and Restart") {
                        UpdateManager.restartUpdate()
                    }
                }.show()
            }
        } else if (state in listOf(DownloadState.FAILED, DownloadState.PENDING)) {
            button.visibility = View.VISIBLE
            button.text = "Update App"
            button.setOnClickListener {
                UpdateManager.startUpdate()
            }
        } else {
            button.visibility = View.GONE
        }
    }

    override fun downloadFailed(failure: DownloadFailure) {
        activity!!.alert(failure.description, "Download Failed: Code ${failure.code}") {
            negativeButton("OK") {}
            positiveButton("Retry") {
                UpdateManager.startUpdate()
            }
        }.show()
    }

    private fun startInstallation() {
        // Does nothing without a file name; otherwise the APK is made world-readable and opened as
        // a package archive through a file URI.
        UpdateManager.fileName?.let {
            val apkFile = File(it)
            apkFile.setReadable(true, false)

            val install = Intent(Intent.ACTION_VIEW)
            install.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive")
            startActivity(install)
        }
    }
}
