/*
 * Shows the links of one category in a vertical list. onCreate reads the category name and id from
 * the launching intent, titles the action bar with the name, sets up the RecyclerView and calls
 * getList straight away. getList posts the category name to the server and turns each item of the
 * returned data array into a map with link_id, link_name and link keys. It then hands the whole
 * list to a new LinkListAdapter. The progress dialog opened before the request is dismissed on
 * every response path.
 */
package com.pelvero.groupslinkforwhatsapp.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.Toast;

import com.pelvero.groupslinkforwhatsapp.Adapter.LinkListAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends AppCompatActivity {

    Context con;
    /**
     * Static: created lazily once with the application context and shared by every instance of
     * this activity.
     */
    static RequestQueue requestQueue;
    static SettingValue settingValue;
    RecyclerView listCategory;
    int category_id;
    String category_name;
    ProgressDialog dialog;
    ArrayList<HashMap<String, String>> linkData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        con=this;

        // get setting value
        settingValue= SettingValue.getInstance(con);
        settingValue.loadSettingValue();

        // Defaults to 0 when the intent carries no CategoryId; the request below sends only the
        // name.
        category_id=getIntent().getIntExtra("CategoryId",0);
        // Null when the extra is absent, in which case both the title and the category_name
        // parameter get null.
        category_name=getIntent().getStringExtra("CategoryName");

        getSupportActionBar().setTitle(category_name);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listCategory=(RecyclerView)findViewById(R.id.listCategory);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(con);
        listCategory.setLayoutManager(mLayoutManager);
        listCategory.setItemAnimator(new DefaultItemAnimator());

        dialog=new ProgressDialog(con);
        dialog.setMessage("Loading Data");
        dialog.setCancelable(false);
        // Called from onCreate, so each re-creation of the activity, such as after a rotation,
        // fetches the list again.
        getList();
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
    private void getList() {
        // Without a connection this returns without showing the dialog or sending anything.
        if (UtilsFile.hasConnection(con)) {
            dialog.show();
            String url= Api.baseurl+ Api.link;

            final Map<String, String> params = new HashMap<String, String>();
            params.put("category_name",category_name);

            CustomRequest customRequest = new CustomRequest(Request.Method.POST, url,
                    params,
                    new Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response){
                            Log.e("RESPONSE","==> "+response.toString());
                            try {
                                // A success value other than true shows a No Data Found toast. A
                                // missing key or a malformed item throws JSONException, which only
                                // dismisses the dialog and leaves the list as it was.
                                if(response.getString("success").equals("true")){
                                    JSONArray jsonarray=response.getJSONArray("data");
                                    // A fresh list for each response; an empty data array still
                                    // installs an adapter with no rows.
                                    linkData = new ArrayList<HashMap<String, String>>();

                                    for (int i = 0; i < jsonarray.length(); i++){
                                        JSONObject jsonObject=jsonarray.getJSONObject(i);
                                        HashMap<String,String> map=new HashMap<String, String>();
                                        // Renames server fields for the adapter: wl_link_id
                                        // becomes link_id and name becomes link_name. A missing
                                        // field in any one item aborts the whole list through the
                                        // catch.
                                        map.put("link_id",jsonObject.getString("wl_link_id"));
                                        map.put("link_name",jsonObject.getString("name"));
                                        map.put("link",jsonObject.getString("link"));
                                        linkData.add(map);
                                    }
                                    // A new adapter is set rather than updating an old one, so it
                                    // replaces whatever the list showed before.
                                    listCategory.setAdapter(new LinkListAdapter(con,linkData));
                                    dialog.dismiss();
                                }else{
                                    Toast.makeText(con,"No Data Found",Toast.LENGTH_LONG).show();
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
            // Built with the application context so the static queue does not keep this activity
            // alive.
            if(requestQueue==null) requestQueue = Volley.newRequestQueue(con.getApplicationContext());
            requestQueue.add(customRequest);
        }
    }
}
