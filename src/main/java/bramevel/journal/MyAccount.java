package bramevel.journal;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the account page of the larger program, which is not rebuilt here. It only shows
 * which screen it stands for.
 */
public class MyAccount extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("MyAccount: stand-in for the account page of the larger program");
		setContentView(text);
	}
}
