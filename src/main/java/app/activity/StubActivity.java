package app.activity;

import android.os.Bundle;

/**
 * Always throws from onCreate. It is the fallback target when no next activity class is given.
 */
public class StubActivity extends b.b.c.h_2 {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        throw new e.a.d_2("");
    }
}
