/*
 * Shows a two-button rating prompt and routes the choice to the hosting context. The host must
 * implement RateUsDialogListener, which onAttach checks. Each click dismisses the dialog before
 * calling onLike or onDislike, and creating the view counts one display in the app settings.
 */
package app.browser

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.ids.ViewIds
import com.rensaren.files.App
import com.rensaren.files.R

class RateUsDialog : DialogFragment() {

    var listener: RateUsDialogListener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to any other context throws, so the listener is set before any view is
        // created.
        if (context is RateUsDialogListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement RateUsDialogListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = layoutInflater.inflate(R.layout.fragment_dialog_rate_us, container)
        App.settings.incrementRateUsShown()
        view.findViewById<TextView>(ViewIds.like).setOnClickListener(RateUsButtonListener(0, this))
        view.findViewById<TextView>(ViewIds.donTLike).setOnClickListener(RateUsButtonListener(1, this))
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface RateUsDialogListener {
        fun onLike()
        fun onDislike()
    }

    companion object {
        fun newInstance(): RateUsDialog {
            return RateUsDialog()
        }
    }

    private class RateUsButtonListener(
        private val mode: Int,
        private val dialog: RateUsDialog
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            // Mode 0 belongs to the like button and mode 1 to the dislike button, as wired in
            // onCreateView.
            when (mode) {
                0 -> {
                    // A like increments the shown counter a second time, on top of the increment
                    // made when the view was created.
                    App.settings.incrementRateUsShown()
                    dialog.dismiss()
                    dialog.listener?.onLike()
                }
                1 -> {
                    dialog.dismiss()
                    dialog.listener?.onDislike()
                }
                else -> throw IllegalStateException()
            }
        }
    }
}
