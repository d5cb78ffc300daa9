/*
 * Menu of nomination categories. Each of seven cards opens Home_Details with parent "nomination"
 * and a title read from the card's label, and the toolbar offers a home item and an up arrow.
 */
package com.obvetor.mitra.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.R;

public class Nomination extends AppCompatActivity {

    private Toolbar toolbar;
    private Nomination context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nomination);
        context=this;
        // Binding attaches onClickNGIS to the seven cards; the class has no bound fields.
        ButterKnife.bind(this);

        try {
            toolbar = findViewById(R.id.toolbar_nomination);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Nomination");
        } catch (NullPointerException e) {
            Log.e("TOOLBAR ERROR", " " + e.getMessage());
        }
    }

    /**
     * The label is read from the card's first child, which must be a TextView or the cast throws.
     * Each of the seven listed labels is passed on unchanged as the title, so a card reading
     * "DCRG" sends title "DCRG". A label outside the list, or with other spelling or case, adds no
     * title but still opens Home_Details.
     */
    @OnClick({R.id.cv_gpf,R.id.cv_dcrg,R.id.cv_family,R.id.cv_kindered_roll, R.id.cv_ngis,R.id.cv_will,R.id.cv_marriage})
    public void onClickNGIS(CardView cardView){
        Intent intent = new Intent(this,Home_Details.class);
        intent.putExtra("parent","nomination");
        switch (((TextView)cardView.getChildAt(0)).getText().toString()){
            case "GPF" :
                intent.putExtra("title","GPF");
                break;
            case "DCRG" :
                intent.putExtra("title","DCRG");
                break;
            case "Family" :
                intent.putExtra("title","Family");
                break;
            case "Kindered Roll" :
                intent.putExtra("title","Kindered Roll");
                break;
            case "NGIS" :
                intent.putExtra("title","NGIS");
                break;
            case "Will" :
                intent.putExtra("title","Will");
                break;
            case "Marriage" :
                intent.putExtra("title","Marriage");
                break;
        }
        startActivity(intent);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tb_home:
                // Home starts with the task cleared, removing this screen and any below it.
                Intent intent = new Intent(context,Home.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                return true;

            default:
                //If we got here, the user's action was not recognized.
                //Invoke the superclass to handle it.
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this activity before the default up handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

}
