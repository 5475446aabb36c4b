/*
 * An AppCompatActivity base class whose two-flag constructor calls the plain superclass
 * constructor.
 */
package app.monitor;

import androidx.appcompat.app.AppCompatActivity;

public class MonitorBaseActivity extends AppCompatActivity {
    public MonitorBaseActivity(boolean suppressUI, boolean forcePrimary) {
        super();
    }
}
