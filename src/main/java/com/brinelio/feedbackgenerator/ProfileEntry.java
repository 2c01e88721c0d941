/*
 * Collects a name, email, address, mobile number and suggestions from a form and saves them as one
 * row through DatabaseHelper.addData. onCreate loads a banner ad and binds the five fields and the
 * button. It hides the soft keyboard when the mobile or suggestions field loses focus, then calls
 * AddData to attach the save handler. After a successful insert, the static fields hold the
 * submitted values and dataPresentFlag is 1, both readable from elsewhere in the package. The
 * screen then closes and opens FeedbackActivity.
 */
package com.brinelio.feedbackgenerator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ProfileEntry extends AppCompatActivity {
    private static final String TAG = "ProfileEntry";

    DatabaseHelper peopleDB;
    EditText etName, etEmail, etaddress, etMobile, etSuggestions;
    Button btnAddData;

    /**
     * These are static, so they outlive this activity instance and are shared package-wide. Each
     * starts as the literal text "NULL" until a submit overwrites it.
     */
    static String name= "NULL";
    static String email= "NULL";
    static String address= "NULL";
    static String mobile= "NULL";
    static String suggestions= "NULL";

    /**
     * Set to 1 only after a successful insert; nothing in this class sets it back to 0.
     */
    static int dataPresentFlag=0;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        // Banner Ad Layout
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // A fresh helper is built on every onCreate and is used only by the save handler below.
        peopleDB= new DatabaseHelper(this);

        btnAddData= findViewById(R.id.btnAddData);
        etName= findViewById(R.id.nameEditText);
        etEmail= findViewById(R.id.emailEditText);
        etaddress= findViewById(R.id.addressEditText);
        etMobile= findViewById(R.id.mobileEditText);
        etSuggestions= findViewById(R.id.suggestionsEditText);

        etSuggestions.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });
        etMobile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    hideKeyboard(v);
                }
            }
        });

        AddData();
    }

    /**
     * The keyboard is hidden using the token of the window that holds the given view; flag 0
     * requests no special hide behaviour.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager =(InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * This only registers the click listener; the read, validate and insert steps run on each tap
     * of the button.
     */
    public void AddData() {
        btnAddData.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The fields are copied into the statics before validation, so they hold
                        // the typed text even when the name check or the insert fails.
                        name= etName.getText().toString();
                        email= etEmail.getText().toString();
                        address= etaddress.getText().toString();
                        mobile= etMobile.getText().toString();
                        suggestions= etSuggestions.getText().toString();

                        // Name is the only required field; the other four may be saved as empty
                        // strings.
                        if (name.isEmpty()) {
                            etName.setError("Name is required");
                        } else {
                            boolean isInserted = peopleDB.addData(name, email, address, mobile, suggestions);
                            if (isInserted == true) {
                                dataPresentFlag=1;
                                // The fields are cleared only when the insert succeeds; on failure
                                // the user keeps the typed text to retry.
                                etName.setText("");
                                etEmail.setText("");
                                etaddress.setText("");
                                etMobile.setText("");
                                etSuggestions.setText("");
                                // Finishing before starting FeedbackActivity drops this form from
                                // the back stack, so Back from the next screen does not return
                                // here.
                                finish();
                                Intent intent= new Intent(ProfileEntry.this, FeedbackActivity.class);
                                startActivity(intent);
                            }
                            else
                                Toast.makeText(ProfileEntry.this,"Something went wrong!",Toast.LENGTH_LONG).show();
                        }
                    }
                }
        );
    }
}
