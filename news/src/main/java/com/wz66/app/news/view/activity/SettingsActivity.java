/*
 * Screen with one switch bound to the "push" preference. The switch starts from the stored value,
 * true by default as in App. Each change is saved and applied to the push library at once, and App
 * applies the same value again at each process start.
 */
package com.wz66.app.news.view.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.wz66.app.news.R;

import cn.jpush.android.api.JPushInterface;

/**
 * The push switch. App reads the same "push" setting at start.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        SwitchCompat pushSwitch = (SwitchCompat) findViewById(R.id.push);
        // The value is set before the listener exists, so loading it does not save it again or
        // call the push library.
        pushSwitch.setChecked(sp.getBoolean("push", true));
        pushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // apply updates the preference in memory at once and writes it to disk in the
                // background.
                sp.edit().putBoolean("push", isChecked).apply();
                if (isChecked) {
                    // The application context is passed, not this activity.
                    JPushInterface.resumePush(getApplicationContext());
                } else {
                    JPushInterface.stopPush(getApplicationContext());
                }
            }
        });
    }
}
