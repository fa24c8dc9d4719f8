package com.zaldenix.headlinelibrary.ui.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the library's activities.
 */
public class HeadlineBaseActivity extends AppCompatActivity {
}
