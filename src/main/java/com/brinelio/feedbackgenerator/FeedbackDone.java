/*
 * Ends a feedback session by writing one CSV row to feedbacks.csv in external storage and thanking
 * the user. The file gets a header line if it does not exist yet. Then, on the activity's first
 * creation only, a row is appended. It holds the ProfileEntry fields, followed by each stored
 * question and its latest recorded answer. The recorded answers are cleared once the row is
 * written.
 */
package com.brinelio.feedbackgenerator;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FeedbackDone extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {
    static float rating;
    File f;
    DbHelperFeedback db;
    DbHelperOptions optionsDb;
    ArrayList<String> optionsList;
    ArrayList<Integer> qidList;
    String currentQ,selectedOption;
    List<String>  quesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedbackdone);

        db = new DbHelperFeedback(this);
        optionsDb = new DbHelperOptions(this);
        qidList = db.getAllQid();
        quesList = db.getAllQuestions();
        //---------WRITE CSV FILE TO EXTERNAL STORAGE-------------//
        f = new File(Environment.getExternalStorageDirectory(), "feedbacks.csv");
        try{
            if(!f.exists()) { //if the csv file does not exist, create it and add the first row with headers
                FileOutputStream fOut = new FileOutputStream(f);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);

                myOutWriter.write("Name,Email,Address,Mobile,Suggestions");  //THIS HEADERS WILL BE WRITTEN ONLY ON FIRST CREATION OF FILE
                myOutWriter.close();
                fOut.close();

            }
        }catch(Exception e){
            e.printStackTrace();
        }
        //---------WRITE IT APPEND IN  EXISTING CSV FILE (ONCE: A RECREATED SCREEN HAS WRITTEN ITS ROW)-----------//
        if (savedInstanceState == null) {
            try {
                FileOutputStream fOut = new FileOutputStream(f, true);
                OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                myOutWriter.write("\n"+csv(ProfileEntry.name)+","+csv(ProfileEntry.email)+","+csv(ProfileEntry.address)+","+csv(ProfileEntry.mobile)+","+csv(ProfileEntry.suggestions)+",");
                for (int i=0;i<quesList.size();i++)
                {
                    // Question texts and ids are paired by index, and each pair adds two cells.
                    // With questions Q1 and Q2, the row ends Q1,Yes,Q2,No, including a final
                    // comma.
                    myOutWriter.write(csv(quesList.get(i))+","+csv(optionsDb.getSelectedOption(qidList.get(i)))+",");
                }
                myOutWriter.close();
                fOut.close();
                // The chosen options are cleared only once they are written, so a failed write keeps them.
                optionsDb.clearSelectedOptionsTable();
            } catch(Exception e){
                e.printStackTrace();
                Toast.makeText(this,"Something went wrong!",Toast.LENGTH_LONG).show();
            }
        }



        TextView thankYouText = findViewById(R.id.thankYouText);
        thankYouText.setText("Thanks for your valuable Feedback!");
        // Kept in a static field, so it stays readable after this activity ends. getExtras is
        // non-null here because FeedbackActivity always attaches a bundle.
        rating = getIntent().getExtras().getFloat("rating");
    }

    // A field holding a comma, a quote or a line break is quoted, with its quotes doubled (RFC 4180).
    private static String csv(String field) {
        // Example: a"b,c becomes "a""b,c" wrapped in quotes, while plain text and null pass
        // through unchanged. The (?s) flag lets . cross line breaks, so a newline anywhere in the
        // field is found.
        if (field == null || !field.matches("(?s).*[,\"\r\n].*")) return field;
        return "\"" + field.replace("\"", "\"\"") + "\"";
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

}
