/*
 * Shows the SMS role details layout and nothing more; it holds no state and makes no requests.
 */
package com.obvetor.mitra.Activities.ManageRoles;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.obvetor.mitra.R;

public class SMS_Role_Details extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms__role__details);
    }
}
