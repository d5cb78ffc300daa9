/*
 * Finishes the activity when the toolbar's Up button is pressed and reports it handled.
 */
package com.obvetor.mitra.Activities;

import android.support.v7.app.AppCompatActivity;

public class ParentAppCompatActivity extends AppCompatActivity
{
    @Override
    public boolean onSupportNavigateUp()
    {
        finish();
        return true;
    }
}
