package com.talnolix.android.timeplanner;

import androidx.appcompat.app.AppCompatActivity;

public class MenuBackupRestoreActivity extends AppCompatActivity {
}
