/*
 * Hub screen for Pay And Allowance topics. onCreate inflates the layout, binds click handlers,
 * reads the session token and sets up the toolbar. Seven cards share one handler: most open
 * Home_Details with a title, while the CGBA and SOE cards open their own screens. The Form 16 card
 * opens Form16. The toolbar's home item restarts the app at Home with a cleared task, and up
 * navigation finishes this screen.
 */
package com.obvetor.mitra.Activities.PayAndAllowances;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.SOE;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

public class PayAndAllowance extends AppCompatActivity {


    private Toolbar toolbar;
    private PayAndAllowance context;
    private ProgressDialog loader;
    private String token;
    private SharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payandallowance);

        context = this;

        ButterKnife.bind(this);

        // The token is read here but not used by any code in this class.
        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");

        //TOOL-BAR SETUP
        try {
            toolbar = findViewById(R.id.toolbar_payandallowance);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            //Setting toolbar title
            getSupportActionBar().setTitle("Pay And Allowance");
        } catch (NullPointerException ne) {
            Log.e("TOOLBAR ERROR", " " + ne.getMessage());
        }

    }

    /**
     * The handler parameter is a CardView, so every listed id must be a CardView in the layout or
     * the binding's cast fails when it is clicked.
     */
    @OnClick({R.id.cv_cgba, R.id.cv_impress, R.id.cv_stores, R.id.cv_soe, R.id.cv_ngis, R.id.cv_loan_grant, R.id.cv_ta_da})
    public void onClickNGIS(CardView view) {
        // Starts as a Home_Details intent with a parent extra; the cases below either add a title
        // or replace the intent.
        Intent intent = new Intent(PayAndAllowance.this, Home_Details.class);
        intent.putExtra("parent","Pay And Allowance");
        // Reads the card's first child as a TextView, so each card's first child must be one; the
        // titles below are fixed strings, not taken from it.
        TextView tv_title = (TextView) view.getChildAt(0);
        switch (view.getId()) {
            case R.id.cv_cgba:
                // Replacing the intent drops the parent extra, so CGBAActivity receives only the
                // title.
                intent = new Intent(PayAndAllowance.this, CGBAActivity.class);
                intent.putExtra("title", "CGBA");
                break;
            case R.id.cv_impress:
                // Cases that keep the intent still target Home_Details; for example, cv_impress
                // sends parent "Pay And Allowance" and title "Impress".
                intent.putExtra("title", "Impress");
                break;
            case R.id.cv_stores:
                intent.putExtra("title", "Stores");
                break;
            case R.id.cv_soe:
                // Like CGBA, SOE gets a fresh intent carrying only the title.
                intent = new Intent(PayAndAllowance.this,SOE.class);
                intent.putExtra("title", "SOE");
                break;
            case R.id.cv_ngis:
                intent.putExtra("title", "NGIS Progress");
                break;
            case R.id.cv_loan_grant:
                intent.putExtra("title", "Loan Grant");
                break;
            case R.id.cv_ta_da:
                intent.putExtra("title", "TADA");
                break;
        }
        startActivity(intent);
    }

    @OnClick(R.id.cv_form16)
    public void onClickForm16() {
        // No extras are passed; Form16 sets its own toolbar title.
        Intent intent = new Intent(context, Form16.class);
        startActivity(intent);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tb_home:

                // Clear-task plus new-task flags leave Home as the only screen in the back stack.
                Intent intent = new Intent(context, Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {

        // Up navigation simply closes this screen and returns the default result.
        finish();
        return super.onSupportNavigateUp();
    }
}
