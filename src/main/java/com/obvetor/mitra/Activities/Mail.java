/*
 * Plain screen that only shows the activity_mail layout.
 */
package com.obvetor.mitra.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvetor.mitra.R;

public class Mail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail);
    }
}
