/*
 * Fallback launch target whose onCreate always throws IllegalStateException with an empty message.
 */
package app.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class StubActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        throw new IllegalStateException("");
    }
}
