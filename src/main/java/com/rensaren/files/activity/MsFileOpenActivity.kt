/*
 * Inflates its layout and then finishes right away, so the activity closes as soon as it is
 * created.
 */
package com.rensaren.files.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.rensaren.files.R

class MsFileOpenActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ms_file_open)
        // Because finish() is called inside onCreate, the system destroys the activity without
        // ever starting or resuming it.
        finish()
    }
}
