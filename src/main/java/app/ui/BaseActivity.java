/*
 * Empty abstract base for the app's activities that adds nothing to AppCompatActivity.
 */
package app.ui;

import androidx.appcompat.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {
}
