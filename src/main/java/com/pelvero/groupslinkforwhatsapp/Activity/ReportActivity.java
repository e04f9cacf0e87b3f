/*
 * Lets the user report one group link, with a reason picked from a fixed spinner list and a
 * free-text description. The link id comes from the launching intent, and the spinner keeps
 * selectedReason in step with its position. The report button calls ReportGroup, which posts the
 * id, reason and description and shows a non-cancelable progress dialog until a response arrives.
 * On a success answer it shows an alert whose OK button leaves the screen through onBackPressed.
 */
package com.pelvero.groupslinkforwhatsapp.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvero.groupslinkforwhatsapp.R;
import com.pelvero.groupslinkforwhatsapp.Utils.Api;
import com.pelvero.groupslinkforwhatsapp.Utils.CustomRequest;
import com.pelvero.groupslinkforwhatsapp.Utils.SettingValue;
import com.pelvero.groupslinkforwhatsapp.Utils.UtilsFile;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends AppCompatActivity {

    TextView txtReport;
    /**
     * Read from the intent extra named CategoryId, 0 when that extra is missing, and sent as
     * wl_link_id.
     */
    int link_id;
    Spinner spinnercat;
    String selectedReason;
    Context con;
    static RequestQueue requestQueue;
    EditText txtName;
    SettingValue settingValue;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);

        con = this;
        // get setting value
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();

        link_id=getIntent().getIntExtra("CategoryId",0);

        getSupportActionBar().setTitle("Report Group");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtReport = (TextView)findViewById(R.id.txtReport);
        txtName = (EditText)findViewById(R.id.txtName);
        spinnercat=(Spinner)findViewById(R.id.spinnercat) ;
        dialog = new ProgressDialog(con);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);

        // Final so the anonymous listener can read it; spinner positions map straight onto this
        // list, so the order here is the order shown.
        final ArrayList<String> reason = new ArrayList<String>();
        reason.add("Expired Link");
        reason.add("Spam");
        reason.add("Not Related to category");

        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, reason);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnercat.setAdapter(dataAdapter2);
        spinnercat.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {

                // selectedReason follows the spinner and stays null until a selection is reported.
                selectedReason = reason.get(i);
                Log.e("reasonee","==> "+selectedReason);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });

        txtReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counted on every tap; the report is sent without any check on the description,
                // so an empty text box is allowed.
                UtilsFile.increment_adv_count(con);
                ReportGroup();
            }
        });
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }
    @Override
    public void onBackPressed() {
        UtilsFile.increment_adv_count(con);
        super.onBackPressed();
    }
    private void ReportGroup() {
        // Offline, only a toast is shown and no dialog appears.
        if (UtilsFile.hasConnection(con)) {
            dialog.show();
            String url= Api.baseurl+ Api.reportgroup;

            final Map<String, String> params = new HashMap<String, String>();
            // The int is sent as its decimal text, for example id 42 goes out as 42 in string
            // form.
            params.put("wl_link_id",String.valueOf(link_id));
            // Sends the text of the chosen entry, not its index; position 1, for example, sends
            // Spam.
            params.put("reason",selectedReason);
            params.put("description",txtName.getText().toString());

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url,
                    params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response){
                            Log.e("RESPONSE","==> "+response.toString());
                            try {

                                // Other success values and JSON errors only dismiss the dialog
                                // with no message, so the user stays on this screen and can try
                                // again.
                                if(response.getString("success").equals("true")){
                                    dialog.dismiss();
                                    AlertDialog.Builder  myAlertDialog = new AlertDialog.Builder(ReportActivity.this);
                                    myAlertDialog.setMessage("Group Reported Successfully.");
                                    myAlertDialog.setTitle(getResources().getString(R.string.app_name));
                                    myAlertDialog.setIcon(R.drawable.logo);
                                    myAlertDialog.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {
                                                    // Resolves to this activity's onBackPressed, so
                                                    // leaving after a report also runs
                                                    // increment_adv_count once more.
                                                    onBackPressed();
                                                }
                                            });
                                    myAlertDialog.show();

                                }else{
                                    dialog.dismiss();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                dialog.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    Log.e("ERROR","==> "+error.toString());
                    dialog.dismiss();
                }
            }) {
            };
            customRequest.setShouldCache(false);
            // Built on the first report with the application context and kept in a static field
            // for later reports.
            if(requestQueue==null) requestQueue = Volley.newRequestQueue(con.getApplicationContext());
            requestQueue.add(customRequest);
        } else {
            Toast.makeText(con, "Please Check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
