/*
 * Handles an incoming link. When the launching intent carries a data URI, its last path segment
 * goes to ProductViewSingle as both the name and the id extras, so that screen receives the same
 * string under both keys.
 */
package com.valbevia.valbevia;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.valbevia.valbevia.Activities.ProductViewSingle;

public class Show_detail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail);

        redirect();

    }

    private void redirect() {
        Intent intent = getIntent();
        Uri data = intent.getData();
        // With no data URI nothing is started, and this screen only shows its own layout.
        if (data != null) {
            // For a path ending in /product/abc, the segment is "abc".
            String segment = data.getLastPathSegment();
            Intent a=new Intent(Show_detail.this, ProductViewSingle.class);
            a.putExtra("name",segment);
            a.putExtra("id",segment);
            startActivity(a);
        }
    }
}
