/*
 * Splash screen that chooses its startup work from the "first_run" preferences. On later runs it
 * sends message 1000 to its handler after one second; on a first run FirstRunAsyncTask does the
 * setup and sends that message when done. A pending post-update task sends the same message too,
 * so the handler can receive it twice.
 */
package com.talvito.ta.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.talvito.ta.R;

public class SplashActivity extends BaseActivity {

    SplashHandler handler = new SplashHandler(this);
    // How many 1000 messages the startup work sends; MainActivity opens once all have come.
    private int expectedMessages = 1;
    private int receivedMessages = 0;

    void mCountForFinish() {
        receivedMessages++;
        if (receivedMessages == expectedMessages) {
            startMainActivity();
        }
    }

    // Opens the main screen and closes the splash screen.
    void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        SharedPreferences prefs = getSharedPreferences("first_run", MODE_PRIVATE);

        boolean isFirstRun = prefs.getBoolean("isFirstRun", true);

        if (!isFirstRun) {
            handler.sendEmptyMessageDelayed(1000, 1000);
        } else {
            new FirstRunAsyncTask(this).execute();
        }

        boolean isFirstRunAfterUpdate = prefs.getBoolean("isFirstRunAfterUpdate", true);
        if (isFirstRunAfterUpdate) {
            expectedMessages++;
            new FirstRunUpdateAsyncTask(this).execute();
        }

    }

}
