package co.lorrelio.core;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity of every screen of the app.
 */
public class Persian extends AppCompatActivity {
}
