package com.zenberix.permission_handler.permission_manager.manager_all_paermissions.activities

import android.os.Bundle
import android.widget.Button

import androidx.appcompat.app.AppCompatActivity

import com.zenberix.permission_handler.permission_manager.manager_all_paermissions.R

/**
 * Opened by back on the home screen: one button quits the app, closing every activity of the task,
 * the other returns to home.
 */
class BackActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back)
        // finishAffinity closes this screen and every activity below it with the same affinity.
        findViewById<Button>(R.id.yesBtn).setOnClickListener { finishAffinity() }
        // finish closes only this screen, which returns to home below it.
        findViewById<Button>(R.id.noBtn).setOnClickListener { finish() }
    }
}
