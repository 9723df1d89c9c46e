/*
 * Runs a small password flow chosen by the passwordDs extra and keeps the password in the private
 * MN_prefs file. Each OK tap takes the field text and clears it, ignores an empty entry, then
 * either gathers the new password twice or compares the entry with the stored one before removing
 * the lock or reporting success. In check mode the back key also sets a result, so both ways out
 * return RESULT_OK and the caller tells them apart by the passwordCertifiedYN extra.
 */
package com.talnolix.android.timeplanner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The password lock, kept in MN_prefs "password" with passwordSetYN "Y"/"N". passwordDs "설정" sets
 * it (entered twice), "해제" removes it (the current one), "확인" checks it at start for
 * MainActivity's request 100: RESULT_OK with passwordCertifiedYN "Y", or "N" when the user backs out.
 */
public class MenuPasswordActivity extends MenuActivity {

  TextView xml_activity_title, xml_password_message;
  EditText xml_password;
  Button xml_btn_ok;

  String passwordDs;
  /* 설정 : 처음 입력한 암호 */
  String firstPassword = "";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.menu_password_activity);

    xml_activity_title   = findViewById(R.id.xml_activity_title);
    xml_password_message = findViewById(R.id.xml_password_message);
    xml_password         = findViewById(R.id.xml_password);
    xml_btn_ok           = findViewById(R.id.xml_btn_ok);

    // The equals calls below need this extra; a missing one gives null and throws
    // NullPointerException, so callers must pass one of the three strings.
    passwordDs = getIntent().getStringExtra("passwordDs");

    /* 상단 */
    setToolbar();

    if (passwordDs.equals("설정")) {
      xml_activity_title.setText(getString(R.string.menu_lock));
      xml_password_message.setText(getString(R.string.password_enter_new));
    } else {
      // Any passwordDs other than "설정" and "해제" gets the check title here and later takes the
      // check branch.
      xml_activity_title.setText(getString(passwordDs.equals("해제") ? R.string.menu_unlock : R.string.password_title_check));
      xml_password_message.setText(getString(R.string.password_enter));
    }

    xml_btn_ok.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        String password = xml_password.getText().toString();
        // Cleared before any test so each tap starts a fresh entry, whether it matched or not.
        xml_password.setText("");

        // An empty entry does nothing.
        if (password.isEmpty()) {
          return;
        }

        SharedPreferences prefs = getSharedPreferences("MN_prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (passwordDs.equals("설정")) {
          // An empty firstPassword marks the first of the two entries; this holds because empty
          // input has already returned, so a stored first entry is never empty.
          if (firstPassword.isEmpty()) {
            /* 한번 더 입력 */
            firstPassword = password;
            xml_password_message.setText(getString(R.string.password_enter_again));
          } else if (!firstPassword.equals(password)) {
            /* 불일치 : 처음부터 */
            firstPassword = "";
            xml_password_message.setText(getString(R.string.password_enter_new));
            showToast(getString(R.string.password_mismatch));
          } else {
            editor.putString("password", password);
            editor.putString("passwordSetYN", "Y");
            // commit finishes the write before finish runs, so the next screen reads the new
            // values.
            editor.commit();

            showToast(getString(R.string.password_set_done));
            finish();
          }
        } else if (!password.equals(prefs.getString("password", ""))) {
          // Reached in remove and check modes on a mismatch; with no password stored the default
          // "" never matches, since empty input returned earlier.
          showToast(getString(R.string.password_wrong));
        } else if (passwordDs.equals("해제")) {
          editor.remove("password");
          editor.putString("passwordSetYN", "N");
          editor.commit();

          showToast(getString(R.string.password_remove_done));
          finish();
        } else {
          /* 확인 */
          setResult(RESULT_OK, new Intent().putExtra("passwordCertifiedYN", "Y"));
          // finish hands the result set just above to the caller.
          finish();
        }
      }
    });
  }

  /* 확인 중 뒤로가기 : 앱 종료 ("N") */
  @Override
  public void onBackPressed() {
    // Only check mode sets a result, and it must be set before super.onBackPressed finishes the
    // activity or it would not reach the caller.
    if (passwordDs.equals("확인")) {
      setResult(RESULT_OK, new Intent().putExtra("passwordCertifiedYN", "N"));
    }
    super.onBackPressed();
  }
}
