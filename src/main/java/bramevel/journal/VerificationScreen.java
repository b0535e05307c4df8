package bramevel.journal;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the email and mobile verification screen of the larger program, which is not
 * rebuilt here. It only shows which screen it stands for.
 */
public class VerificationScreen extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("VerificationScreen: stand-in for the email and mobile verification screen of the larger program");
		setContentView(text);
	}
}
