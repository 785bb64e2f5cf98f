/*
 * Empty AppCompatActivity subclass that screens can share as their parent.
 */
package com.bralerix.qianming.ui.base;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
