/*
 * Screen that hosts the shared item-option list for categories inside the generic main_activity
 * layout. It adds a toolbar titled for categories whose back arrow goes through onBackPressed.
 */
package com.mirovia.android.ui.product;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.mirovia.android.R;
import com.mirovia.android.data.ItemOption;
import com.mirovia.android.ui.shared.BaseActivity;

import alertdialog.ItemOptionFragment;

public class CategoryActivity extends BaseActivity {

    Toolbar toolbar;

    private void setupToolbar() {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getString(R.string.categories));
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);
        // This must follow setContentView, because the toolbar lookup needs the inflated layout.
        setupToolbar();
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the existing one, and adding again would stack a duplicate list.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment, ItemOptionFragment.Factory.newInstance(ItemOption.Categories))
                    .commit();
        }
    }
}
