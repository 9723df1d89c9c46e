package com.talnolix.android.timeplanner;

import androidx.appcompat.app.AppCompatActivity;

public class SearchActivityNote extends AppCompatActivity {
}
