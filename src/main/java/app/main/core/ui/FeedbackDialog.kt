package app.main.core.ui

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import com.rensaren.files.R

/** Asks an unhappy user for a rating, a subject and a review, and hands them to the activity. */
class FeedbackDialog : DialogFragment() {

    interface Listener {
        fun submitReview(rating: Int, subject: String, review: String)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = requireActivity().layoutInflater.inflate(R.layout.fragment_dialog_feedback, null)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.feedback_title)
            .setView(view)
            .setPositiveButton(R.string.send) { _, _ ->
                (activity as Listener).submitReview(
                    view.findViewById<RatingBar>(R.id.ratingBar).rating.toInt(),
                    view.findViewById<EditText>(R.id.subject).text.toString(),
                    view.findViewById<EditText>(R.id.review).text.toString()
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .create()
    }

    companion object {
        fun newInstance(): FeedbackDialog {
            return FeedbackDialog()
        }
    }
}
