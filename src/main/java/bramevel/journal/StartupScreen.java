package bramevel.journal;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the start of sign-in and sign-up of the larger program, which is not rebuilt here.
 * It only shows which screen it stands for.
 */
public class StartupScreen extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("StartupScreen: stand-in for the start of sign-in and sign-up of the larger program");
		setContentView(text);
	}
}
