/*
 * Shows a two-column grid of downloadable themes fetched from a server. onCreate sets up the grid
 * and a banner ad, then uses Volley to post a form request to the Get_Theme endpoint, carrying the
 * package name. The response is parsed into DownlaodTheme items and handed to ThemeAdapter.
 * Depending on whether any items arrived, either the grid or a no-data layout is made visible. A
 * failed request shows the no-data layout with a toast.
 */
package com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Activity;

import android.app.ProgressDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Adapter.ThemeAdapter;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.Ads;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.Extra.DownlaodTheme;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.MyApplication;
import com.sytetor.slideshowmaker.magicbirthdayvideomaker.birthdaylyricalvideomaker.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeActivity extends AppCompatActivity {

    RecyclerView storeRecyclerview;
    private ThemeAdapter adapter;
    RelativeLayout nodatafound;

    private ArrayList<DownlaodTheme> themeList;

    private ProgressDialog dialog;
    private ImageView btnBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);

        nodatafound = (RelativeLayout) findViewById(R.id.nodatafound);
        storeRecyclerview = (RecyclerView) findViewById(R.id.storeRecyclerview);

        Ads.loadAdeptiveBanner(ThemeActivity.this, (FrameLayout) findViewById(R.id.adView));

        // Adds 15 px on every side of each cell, so neighboring cells end up 30 px apart and edge
        // cells sit 15 px from the border.
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(15);
        storeRecyclerview.setLayoutManager(new GridLayoutManager(ThemeActivity.this, 2, RecyclerView.VERTICAL, false));
        storeRecyclerview.addItemDecoration(itemOffsetDecoration);
        storeRecyclerview.setItemAnimator(new DefaultItemAnimator());
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please wait...");


        // Called after the dialog is created, because the request method shows the dialog
        // immediately.
        getMoreAppServiceCall();

        btnBack = (ImageView) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a new request queue on each call and shows the progress dialog until either callback
     * runs; Volley delivers both callbacks on the main thread, so they can change views directly.
     */
    private void getMoreAppServiceCall() {
        RequestQueue queue = Volley.newRequestQueue(this);

        dialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, MyApplication.MAIN_BASE_URL + "Get_Theme", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // When flag is false, no adapter is set and neither the grid's nor the no-data
                    // layout's visibility changes.
                    if (jsonObject.getBoolean("flag")) {
                        themeList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Runs from index 0 through length-1, covering every element; an empty
                        // data array yields an empty list and the no-data layout.
                        for (int i = 0; i <= jsonArray.length() - 1; i++) {
                            JSONObject o = jsonArray.getJSONObject(i);
                            // A missing key, or an assets_size that cannot be read as an int,
                            // throws JSONException, which ends parsing before the grid is shown.
                            DownlaodTheme downlaodItem = new DownlaodTheme(o.getString("title"),
                                    o.getString("thumbnail"),
                                    o.getString("assets"),
                                    o.getInt("assets_size"));
                            themeList.add(downlaodItem);
                        }
                        if (themeList.size() != 0) {
                            nodatafound.setVisibility(View.GONE);
                            storeRecyclerview.setVisibility(View.VISIBLE);
                            adapter = new ThemeAdapter(ThemeActivity.this, themeList);
                            storeRecyclerview.setAdapter(adapter);
                        } else {
                            nodatafound.setVisibility(View.VISIBLE);
                            storeRecyclerview.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                nodatafound.setVisibility(View.VISIBLE);
                storeRecyclerview.setVisibility(View.GONE);
                Toast.makeText(ThemeActivity.this, "Something Went wrong", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley uses getParams as the form body of the POST, so the server receives
            // package_name as a form field.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("package_name", getPackageName());
                return params;
            }
        };
        queue.add(stringRequest);
    }

    /**
     * Gives every grid item the same inset on all four sides.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites whatever super set, so each side's inset is exactly mItemOffset.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }
}
