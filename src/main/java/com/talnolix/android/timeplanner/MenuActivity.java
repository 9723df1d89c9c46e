package com.talnolix.android.timeplanner;

import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * The screens of the drawer (search, settings, password, trash, backup): a toolbar app_toolbar
 * whose back arrow (home-as-up) closes the screen as the back key does.
 */
public abstract class MenuActivity extends AppCompatActivity {

  Toolbar toolbar;

  /* 상단 : setContentView 다음에 */
  public void setToolbar() {
    toolbar = findViewById(R.id.app_toolbar);
    toolbar.setTitle("");
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
      return true;
    }
    return false;
  }

  void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }
}
