/*
 * Shows a settings screen whose cards are shown or hidden from role data cached in shared
 * preferences, and sends each card tap to another screen or to an update check. The update check
 * posts the current app version to the server through Retrofit. When the reply marks an update, a
 * dialog offers it. Accepting starts DownloadFromURL, which streams the package into the app's
 * files directory while the progress dialog built in onCreateDialog tracks the percent, then asks
 * the system installer to open the file. The token read in onCreate is sent with the request and
 * replaced from the reply's NewToken header, and closing a compulsory update ends the activity.
 */
package com.obvetor.mitra.Activities.Settings;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obvetor.mitra.Activities.Home;
import com.obvetor.mitra.Activities.Home_Details;
import com.obvetor.mitra.Activities.Login;
import com.obvetor.mitra.Activities.ManageRoles.Manage_Role;
import com.obvetor.mitra.Activities.ManageRoles.Switch_Role;
import com.obvetor.mitra.Models.Version_Model;
import com.obvetor.mitra.R;
import com.obvetor.mitra.Utils.AppConstants;
import com.obvetor.mitra.Utils.CustomAppData;
import com.obvetor.mitra.Utils.Response.ApiResponse;
import com.obvetor.mitra.Utils.RetroFunctions.Mitra_API_Endpoints;
import com.obvetor.mitra.Utils.RetroFunctions.RetroMitra;
import com.obvetor.mitra.Utils.SharedPreferences_Keys;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Settings extends AppCompatActivity {


    @BindView(R.id.cv_manage_Role)
    CardView cv_manage_Role;
    @BindView(R.id.cv_role_switch)
    CardView cv_role_switch;
    @BindView(R.id.cv_role_config)
    CardView cv_role_config;
    @BindView(R.id.cv_transfer_node)
    CardView cv_transfer_node;

    @BindView(R.id.tv_role_title)
    TextView tv_role_title;

    /**
     * Holds this activity so the anonymous listeners and the download task can use it as a
     * Context; set in onCreate.
     */
    private Settings context;
    private SharedPreferences sharedPreferences;

    /**
     * Id of the download progress dialog, shared by showDialog in onPreExecute, dismissDialog in
     * onPostExecute and the switch in onCreateDialog.
     */
    public static final int progressType = 0;
    /**
     * Created in onCreateDialog and updated from onProgressUpdate; showDialog in onPreExecute
     * builds it before the first progress report can arrive.
     */
    private ProgressDialog progressDialog;
    private String token;
    /**
     * Per-feature flag string read from preferences, defaulting to "00000"; one position and one
     * exact value are checked in onCreate.
     */
    private String featureString;
    private boolean isRole_Switch_Enabled, isRole_Config_Enabled;

    private String rid = "RID0";
    private Toolbar toolbar;

    String destination; // the app's own storage (set in onCreate): no other app can replace the update before it is installed
    /**
     * Single name shared by the download step that writes the file and the install step that reads
     * it back, so both always point at the same file.
     */
    String fileName = "mitra117.apk";
    Uri downloadedFileUuri = null;
    String apkName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved here rather than at field initialization because getFilesDir needs the
        // activity's base context, which is only attached by the time onCreate runs.
        destination = getFilesDir() + "/";
        setContentView(R.layout.activity_settings);
        context = this;
        // Binds the @BindView fields and the @OnClick handler; it must come after setContentView
        // so the views already exist.
        ButterKnife.bind(this);

        sharedPreferences = getSharedPreferences(SharedPreferences_Keys.SHAREDPREFS_USER_INFO_NAME, Context.MODE_PRIVATE);
        // An empty string is stored when no token was saved, and that empty value is still sent
        // with the update request.
        token = sharedPreferences.getString(SharedPreferences_Keys.SHARED_KEY_TOKEN, "");
        rid = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_ID, "RID0");
        featureString = sharedPreferences.getString(SharedPreferences_Keys.USER_ROLE_FEATURES_STRING, "00000");
        isRole_Switch_Enabled = sharedPreferences.getBoolean(SharedPreferences_Keys.USER_ROLE_SWITCH_IS_ENABLED, false);
        isRole_Config_Enabled = sharedPreferences.getBoolean(SharedPreferences_Keys.USER_ROLE_ID_CONFIGURE_ENABLED, false);
        // Assumes the stored string has at least two characters, as the "00000" default does;
        // index 1 alone decides whether the transfer card is shown, e.g. "01000" shows it.
        char[] perms = featureString.toCharArray();
        if (perms[1] == '1') {
            cv_transfer_node.setVisibility(View.VISIBLE);
        } else {
            cv_transfer_node.setVisibility(View.GONE);
        }

        //=================== Setting up Toolbar ==========================
        try {
            // getSupportActionBar returns null if no toolbar was installed; the catch logs that
            // instead of crashing, leaving the screen without a title.
            toolbar = findViewById(R.id.toolbar_nomination);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Settings");
        } catch (NullPointerException e) {
            Log.e("TB-Settings", " " + e.getMessage());
        }

        // Role management needs this exact string, e.g. "10111" shows the card while "11111" hides
        // it; ignoring case has no effect on digits.
        if (featureString.equalsIgnoreCase("10111")) {
            cv_manage_Role.setVisibility(View.VISIBLE);
        } else {
            cv_manage_Role.setVisibility(View.GONE);
        }
        // The switch and config cards are only ever hidden here, never set visible, so when
        // enabled they keep the visibility the layout gives them.
        if (!isRole_Switch_Enabled) {
            cv_role_switch.setVisibility(View.GONE);
        }
        if (!isRole_Config_Enabled) {
            cv_role_config.setVisibility(View.GONE);
        }
        // The role heading shows when at least one of the two role cards can show, e.g. switch
        // enabled and config disabled still shows it.
        if (isRole_Config_Enabled || isRole_Switch_Enabled) {
            tv_role_title.setVisibility(View.VISIBLE);
        } else {
            tv_role_title.setVisibility(View.GONE);
        }

    }


    /**
     * One handler for all seven cards; the id of the tapped card picks the action, and ids not
     * listed in the switch do nothing.
     */
    @OnClick({R.id.cv_chk_update, R.id.cv_app_version, R.id.cv_changePass,
            R.id.cv_manage_Role, R.id.cv_role_switch, R.id.cv_role_config, R.id.cv_transfer_node})
    public void onCickCard(CardView cv) {
        switch (cv.getId()) {
            case R.id.cv_chk_update:
                _checkForUpdate();
                break;
            case R.id.cv_app_version:
                startActivity(new Intent(context, App_Version.class));
                break;
            case R.id.cv_changePass:
                startActivity(new Intent(context, Change_Password.class));
                break;
            case R.id.cv_manage_Role:
                startActivity(new Intent(this, Manage_Role.class));
                break;
            case R.id.cv_role_switch:
                startActivity(new Intent(context, Switch_Role.class));
                break;
            case R.id.cv_role_config:
                startActivity(new Intent(context, Config_Role_Features.class));
                break;
            case R.id.cv_transfer_node:
                Intent intent = new Intent(this, Home_Details.class);
                intent.putExtra("title", "Manage Notifier");
                intent.putExtra("parent", "transfer_node");
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the version from AppConstants with the saved token; enqueue runs the request off the
     * main thread and Retrofit delivers onResponse and onFailure back on the main thread, so the
     * callbacks can touch views.
     */
    private void _checkForUpdate() {
        Version_Model version_model = new Version_Model();
        version_model.setVersion(AppConstants.APP_VERSION);

        Mitra_API_Endpoints service = RetroMitra._getRetrofitObject(this).create(Mitra_API_Endpoints.class);
        Call<ApiResponse<Version_Model>> call = service.checkForUpdate(token, version_model);
        call.enqueue(new Callback<ApiResponse<Version_Model>>() {
            @Override
            public void onResponse(Call<ApiResponse<Version_Model>> call, Response<ApiResponse<Version_Model>> response) {

                if (response.isSuccessful()) {
                    // Each successful reply replaces the saved token with the NewToken header
                    // before the body is read.
                    CustomAppData.updateToken(sharedPreferences, response.headers().get("NewToken"));
                    final ArrayList<Version_Model> versionModels = response.body().getData();
                    // A missing or empty list shows a toast and closes the screen; otherwise only
                    // the first entry decides what happens.
                    if (versionModels != null && versionModels.size() > 0) {
                        // Exceptions from building the dialog or reading the model are printed and
                        // swallowed, so neither a dialog nor a toast appears in that case.
                        try {
                            if (versionModels.get(0).isUpdatableIndicator()) {
                                //========================== Showing Update Dialog ========================

                                View dialogView = LayoutInflater.from(Settings.this).inflate(R.layout.dialog_version_control,
                                        null);
                                Button btn_update = dialogView.findViewById(R.id.btn_update);
                                TextView tv_close = dialogView.findViewById(R.id.tv_close);
                                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Settings.this);
                                alertDialogBuilder.setView(dialogView);

                                // Created before the listeners are attached so both click handlers
                                // can dismiss this same dialog instance.
                                final AlertDialog alertDialog = alertDialogBuilder.create();

                                btn_update.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        //========================= Updating the Application ==========
                                        apkName = "mitra" + generateRand() + ".apk";
                                        // The download runs on a background thread; this dialog
                                        // closes at once and the separate progress dialog takes
                                        // over.
                                        new DownloadFromURL().execute(versionModels.get(0).getApplicationLink());
                                        alertDialog.dismiss();
                                    }
                                });

                                tv_close.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // For a compulsory update, Close ends this activity
                                        // instead of only dismissing the dialog.
                                        if (versionModels.get(0).isCompulsaryIndicator()) {
                                            finish();
                                        } else {
                                            alertDialog.dismiss();
                                        }
                                    }
                                });

                                // A compulsory update also ignores back presses and outside taps,
                                // leaving Update and Close as the only ways out.
                                if (versionModels.get(0).isCompulsaryIndicator()) {
                                    alertDialog.setCancelable(false);
                                } else {
                                    alertDialog.setCancelable(true);
                                }

                                alertDialog.show();


                            } else {
                                Toast.makeText(Settings.this, "Everything is Up To Date", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        Toast.makeText(Settings.this, "No Data", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // BAD_REQUEST_CODE is treated as an expired session: the task is cleared and
                    // Login becomes its only activity, so back cannot return here.
                    if (response.code() == AppConstants.BAD_REQUEST_CODE) {
                        Toast.makeText(Settings.this, "" + AppConstants.SESSION_EXPIRED, Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(context, Login.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    } else {
                        Toast.makeText(Settings.this, "Server Error", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<ApiResponse<Version_Model>> call, Throwable t) {
                // Network failures are only logged; the user sees no message.
                Log.d("Search-ERROR", "" + t.getMessage());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_nav_to_home, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.tb_home:
                Intent intent = new Intent(context, Home.class);
                // Clearing the task leaves Home as the only activity on the stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        // Returning true marks the home item as handled so the default handling is skipped.
        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Finishing here makes the toolbar's up arrow behave like back.
        finish();
        return super.onSupportNavigateUp();
    }


    public void Update(String Download_Link, String FileName) {
        try {
            URL url = new URL(Download_Link); //File Location goes here
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");
            c.setDoOutput(true);
            c.connect();

            String PATH = Environment.getExternalStorageDirectory() + "/download/";
            File file = new File(PATH);
            file.mkdirs();
            File outputFile = new File(file, FileName);
            FileOutputStream fos = new FileOutputStream(outputFile);

            InputStream is = c.getInputStream();

            byte[] buffer = new byte[1024];
            int len1 = 0;
            while ((len1 = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len1);
            }
            fos.close();
            is.close();

            Intent intent = new Intent(Intent.ACTION_VIEW)
                    .setData(Uri.parse(PATH + FileName))
                    .setType("application/android.com.app");
            startActivity(intent);


        } catch (IOException e) {
            Toast.makeText(getApplicationContext(), "Update error!", Toast.LENGTH_LONG).show();
        }
    }

    public String generateRand() {
        Random r = new Random();
        int result = r.nextInt(1000);
        return "" + result;
    }

    /**
     * Downloads the update package in the background. onPreExecute opens the progress dialog,
     * doInBackground writes the file and reports percent, and onPostExecute closes the dialog and
     * launches the installer. A non-null result string means the download failed.
     */
    class DownloadFromURL extends AsyncTask<String, String, String> {

        /**
         * Before starting background thread
         * Show Progress Bar Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // For an id that has no dialog yet, showDialog calls onCreateDialog, which builds
            // progressDialog.
            showDialog(progressType);
        }

        /**
         * Downloading file in background thread
         */
        @Override
        protected String doInBackground(String... f_url) {

            try {
                Log.e("URL", "" + f_url[0]);
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();

                // getContentLength is -1 when the server sends no length; the loop then reports 0
                // percent throughout.
                int lenghtOfFile = conection.getContentLength();

                InputStream input = new BufferedInputStream(url.openStream(), 8192);

                // Overwrites any earlier download with the same name, so each run replaces the
                // previous package.
                OutputStream output = new FileOutputStream(destination + fileName);

                downloadedFileUuri = Uri.parse("file://" + destination + fileName);

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // The percent is computed in long arithmetic as total*100/length, e.g. 512000
                    // of 2048000 bytes gives 25.
                    publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
                    publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0));
                    output.write(data, 0, count);
                }


                output.flush();
                output.close();
                input.close();

            } catch (Exception e) {
                // Any failure, such as a malformed URL, a connection error or a write error, ends
                // here.
                Log.e("Error: ", "" + e.getMessage());
                return "" + e; // nothing to install
            }

            // Null tells onPostExecute that the download succeeded.
            return null;
        }

        /**
         * Updating progress bar
         */
        protected void onProgressUpdate(String... progress) {
            // Runs on the main thread with the values passed to publishProgress, turning the
            // percent string back into an int for the 0-100 bar.
            progressDialog.setProgress(Integer.parseInt(progress[0]));
        }


        @Override
        protected void onPostExecute(String error) {
            // Dismissed before the result is checked so the dialog closes on both success and
            // failure.
            dismissDialog(progressType);
            if (error != null) {
                Toast.makeText(context, "Update error!", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                Log.e("apk_path_name", downloadedFileUuri.toString());

                File apkFile = new File(destination + fileName);
                // FileProvider only accepts an authority declared for this package; if
                // getUriForFile throws, the catch below retries another way.
                String authority = context.getApplicationContext().getPackageName() + ".my.package.name.provider";
                Uri apkPathUri = FileProvider.getUriForFile(context, authority, apkFile);

                Intent newIntent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The read grant lets the installer open a file that sits in the app's private
                // storage.
                newIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                newIntent.setDataAndType(apkPathUri, "application/vnd.android.package-archive");

                Settings.this.startActivity(newIntent);

            } catch (Exception e) {
                try {

                    File apkFile = new File(destination + fileName);
                    // From Android N on, a file URI passed to another app throws, so a content URI
                    // from the fixed provider authority is used; older versions take a plain file
                    // URI with ACTION_VIEW.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri apkURI = FileProvider.getUriForFile(context, "com.obvetor.mitra.provider", apkFile);
                        Intent intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                        intent.setData(apkURI);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startActivity(intent);
                    } else {
                        Uri intentUri = Uri.fromFile(apkFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(intentUri, "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }

                } catch (Exception e3) {
                    // The error toast appears only when both install attempts have failed.
                    Toast.makeText(context, "Update error!", Toast.LENGTH_LONG).show();
                    e3.printStackTrace();
                }
                e.printStackTrace();
            }
        }

    }//Dialog for Download

    /**
     * Called by showDialog the first time an id is used; the download dialog has a 0-100
     * horizontal bar and can be cancelled.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case progressType:
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("File is Downloading. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setMax(100);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.setCancelable(true);
                progressDialog.show();
                return progressDialog;
            default:
                // Any other id gets no dialog.
                return null;
        }
    }

}
