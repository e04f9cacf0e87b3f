/*
 * Lets the user submit a new group: a name, a link and a category picked from a spinner are posted
 * to the server as one form request. onCreate wires the spinner, which stores the chosen category
 * id in pos, and the add button, which validates both text fields before calling addGroup.
 * addGroup shows a blocking progress dialog and sends the POST through a request queue shared by
 * all instances of this class. Every response path dismisses that dialog. A success answer opens
 * an alert whose OK button clears the two fields and leaves the category selection in place for
 * another entry.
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddGroupActivity extends AppCompatActivity {

    TextView txtAdd;
    EditText txtName,txtLink;
    Spinner spinnercat;
    ProgressDialog dialog;
    /**
     * Category id taken from the selected spinner row and sent as wl_category_id; it stays null
     * until the spinner reports a selection.
     */
    String pos;
    Context con;
    /**
     * Static, so one Volley queue is built lazily on the first submit and reused by later
     * instances of this activity.
     */
    static RequestQueue requestQueue;
    SettingValue settingValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_group);

        con = this;
        // get setting value
        settingValue = SettingValue.getInstance(con);
        settingValue.loadSettingValue();

        getSupportActionBar().setTitle("Add Group");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        txtAdd = (TextView)findViewById(R.id.txtAdd);
        txtName = (EditText)findViewById(R.id.txtName);
        txtLink = (EditText)findViewById(R.id.txtLink);
        spinnercat=(Spinner)findViewById(R.id.spinnercat) ;
        // Non-cancelable, so back or an outside touch cannot dismiss it; only the response
        // callbacks below close it.
        dialog=new ProgressDialog(con);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);

        // The spinner shows UtilsFile.groupname, but the selection handler reads the id from
        // HomeActivity.categoryData at the same index. Both lists must hold the categories in the
        // same order.
        ArrayAdapter<String> dataAdapter2 = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, UtilsFile.groupname);
        dataAdapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnercat.setAdapter(dataAdapter2);
        spinnercat.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {

                // Index i is the spinner position, so if categoryData holds fewer entries than
                // UtilsFile.groupname, get(i) throws for the extra rows.
                pos = HomeActivity.categoryData.get(i).get("cat_id");

                Log.e("POS","==> "+pos);
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {

            }
        });

        txtAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Counted on every tap before validation, so taps rejected for an empty field
                // count too.
                UtilsFile.increment_adv_count(con);
                // Checks run in order and stop at the first empty field: with both fields empty,
                // only the name shows an error and nothing is sent.
                if (txtName.getText().length() == 0) {
                    txtName.setError("Please Enter Group Name");
                } else if (txtLink.getText().length() == 0) {
                    txtLink.setError("Please Enter Group Link");
                }else{
                    addGroup();
                }
            }
        });
    }

    private void addGroup() {
        // Offline, no request is built: a toast is shown and the progress dialog never appears.
        if (UtilsFile.hasConnection(con)) {
            dialog.show();
            String url= Api.baseurl+ Api.addgroup;

            // Values are read at submit time, so edits made while the request is in flight are not
            // sent.
            final Map<String, String> params = new HashMap<String, String>();
            params.put("wl_category_id",pos);
            params.put("name",txtName.getText().toString());
            params.put("link",txtLink.getText().toString());

            // The trailing empty braces make an anonymous subclass of CustomRequest with no
            // overrides; the two listeners run once the request completes or fails.
            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url,
                    params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response){
                            Log.e("RESPONSE","==> "+response.toString());
                            try {

                                // A missing success key throws JSONException, handled below by
                                // only dismissing the dialog; any value other than true also just
                                // dismisses it, with no message.
                                if(response.getString("success").equals("true")){
                                    dialog.dismiss();
                                    // Built on the activity rather than the application context,
                                    // because an alert dialog needs an activity window.
                                    AlertDialog.Builder myAlertDialog = new AlertDialog.Builder(AddGroupActivity.this);
                                    myAlertDialog.setMessage("Your Group Added Successfully.");
                                    myAlertDialog.setTitle(getResources().getString(R.string.app_name));
                                    myAlertDialog.setIcon(R.drawable.logo);
                                    myAlertDialog.setPositiveButton("Ok",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface arg0, int arg1) {

                                                    // Only the text fields are reset; pos and the
                                                    // spinner keep their selection for the next group.
                                                    txtName.setText("");
                                                    txtLink.setText("");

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
            // Caching is turned off for this request, so Volley neither reads nor stores a cached
            // copy of its response.
            customRequest.setShouldCache(false);
            // The application context keeps the static queue from holding on to this activity
            // after it is destroyed.
            if(requestQueue==null) requestQueue = Volley.newRequestQueue(con.getApplicationContext());
            requestQueue.add(customRequest);
        } else {
            Toast.makeText(con, "Please Check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it also bumps the counter there.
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

        // Runs for both the system back key and the up arrow, before the activity is finished.
        UtilsFile.increment_adv_count(con);
        super.onBackPressed();
    }
}
