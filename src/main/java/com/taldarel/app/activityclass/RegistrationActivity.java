package com.taldarel.app.activityclass;

import androidx.appcompat.app.AppCompatActivity;

/** Named by the code with no member used: a bare screen. */
public class RegistrationActivity extends AppCompatActivity {
}
