/*
 * Fetches the category list from the server with one POST, keeps it in two static lists that other
 * screens read, and shows it in a vertical RecyclerView. onCreate sets up the list and the Add
 * Group button, then calls getList. getList checks the connection and queues a CustomRequest on a
 * Volley queue shared by the whole process. The response listener parses the data array, replaces
 * categoryData and UtilsFile.groupname, and sets a fresh adapter. On failure the code only logs or
 * shows a toast, and any lists set earlier stay in place.
 */
package com.pelvero.groupslinkforwhatsapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.pelvero.groupslinkforwhatsapp.Adapter.LatestListAdapter;
import com.pelvero.groupslinkforwhatsapp.R;
import com.pelvero.groupslinkforwhatsapp.Utils.Api;
import com.pelvero.groupslinkforwhatsapp.Utils.CustomRequest;
import com.pelvero.groupslinkforwhatsapp.Utils.UtilsFile;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the categories fetched from the server. A tap opens the category's links; "Add Group"
 * opens the submit form.
 */
public class HomeActivity extends AppCompatActivity {

    Context con;
    /**
     * Every HomeActivity instance shares this queue. getList creates it on first use, so requests
     * from later launches go through the same queue.
     */
    static RequestQueue requestQueue;
    RecyclerView listCategory;
    // AddGroupActivity reads the ids from here by the index of UtilsFile.groupname, so both are
    // filled together, in the same order.
    public static ArrayList<HashMap<String, String>> categoryData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        con = this;
        listCategory = (RecyclerView) findViewById(R.id.listCategory);
        listCategory.setLayoutManager(new LinearLayoutManager(con));
        listCategory.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.txtAddGroup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(con, AddGroupActivity.class));
            }
        });
        // This runs on every onCreate, so a recreated screen fetches the categories again instead
        // of reusing categoryData.
        getList();
    }

    private void getList() {
        if (UtilsFile.hasConnection(con)) {
            String url = Api.baseurl + Api.category;

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url,
                    new HashMap<String, String>(),
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("RESPONSE", "==> " + response.toString());
                            try {
                                // If the body has no success key, getString throws JSONException
                                // and the catch below runs, so nothing is shown. Any value other
                                // than the string "true" gives the No Data toast.
                                if (response.getString("success").equals("true")) {
                                    JSONArray jsonarray = response.getJSONArray("data");
                                    // Both lists are built locally and assigned only after the
                                    // loop, so a JSONException partway through leaves the previous
                                    // categoryData and groupname whole. An empty data array still
                                    // counts as success: both lists become empty and the adapter
                                    // shows no rows, with no toast.
                                    ArrayList<HashMap<String, String>> data = new ArrayList<HashMap<String, String>>();
                                    ArrayList<String> names = new ArrayList<String>();
                                    for (int i = 0; i < jsonarray.length(); i++) {
                                        JSONObject jsonObject = jsonarray.getJSONObject(i);
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        // For example,
                                        // {"wl_category_id":"7","category_name":"Movies",...}
                                        // becomes a map with cat_id "7" and cat_name "Movies", and
                                        // "Movies" is added to names at the same index.
                                        map.put("cat_id", jsonObject.getString("wl_category_id"));
                                        map.put("cat_name", jsonObject.getString("category_name"));
                                        map.put("cat_icon", jsonObject.getString("category_icon"));
                                        data.add(map);
                                        names.add(map.get("cat_name"));
                                    }
                                    categoryData = data;
                                    UtilsFile.groupname = names;
                                    listCategory.setAdapter(new LatestListAdapter(con, categoryData));
                                } else {
                                    Toast.makeText(con, "No Data Found", Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network and parse errors are only logged. The list stays empty or as it was,
                    // and the user sees no message.
                    Log.e("ERROR", "==> " + error.toString());
                }
            }) {
            };
            // Caching is off, so each launch asks the server again rather than reusing a stored
            // answer.
            customRequest.setShouldCache(false);
            // The queue is built on the application context, so this long-lived queue does not
            // hold on to the activity.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(con.getApplicationContext());
            requestQueue.add(customRequest);
        } else {
            Toast.makeText(con, "Please Check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }
}
