/*
 * Full-screen text editor that receives a title and starting text through the extras
 * "toolbarTitle" and "detail". Choosing the save item returns the edited text as a "detail" extra
 * with RESULT_OK. The back arrow finishes without setting a result, so the caller gets the default
 * RESULT_CANCELED. onPause keeps a copy of the text that onResume puts back, and an empty starting
 * text focuses the field and opens the keyboard.
 */
package com.mirovia.android.ui.shared;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.mirovia.android.R;

public class EditTextArea extends BaseActivity {

    private EditText textField;
    private boolean paused = false;
    private String savedText = "";
    private String detail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_text_area);

        String toolbarTitle = getIntent().getStringExtra("toolbarTitle");
        // This is null when the extra is absent, which the empty check in onResume covers.
        detail = getIntent().getStringExtra("detail");
        setupToolbar(toolbarTitle);

        textField = findViewById(R.id.editText);
        textField.setText(detail);
    }

    private void setupToolbar(String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(title);

        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.save_menu,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save_icon) {
            saveAndFinish();
        }
        // Save still falls through to the superclass handler after finish has been requested.
        return super.onOptionsItemSelected(item);
    }

    private void saveAndFinish(){
        Intent intentResult = new Intent();
        intentResult.putExtra("detail" ,textField.getText().toString());
        setResult(Activity.RESULT_OK,intentResult);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        savedText = textField.getText().toString();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs on first start, and the flag stops the initial detail from being
        // overwritten with an empty savedText.
        if (paused) {
            textField.setText(savedText);
        }

        // This runs on every resume, not only the first, whenever the starting text was empty.
        if (detail == null || detail.isEmpty()) {
            textField.requestFocusFromTouch();
            showKeyboardFor(textField);
        }
    }
}
