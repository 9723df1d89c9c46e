package com.talnolix.android.timeplanner;

import androidx.appcompat.app.AppCompatActivity;

public class NoteMemoActivity extends AppCompatActivity {
}
