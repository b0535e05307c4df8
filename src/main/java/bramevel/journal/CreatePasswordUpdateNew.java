package bramevel.journal;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the screen that creates a password for a stored login of the larger program, which
 * is not rebuilt here. It only shows which screen it stands for.
 */
public class CreatePasswordUpdateNew extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("CreatePasswordUpdateNew: stand-in for the screen that creates a password for a stored login of the larger program");
		setContentView(text);
	}
}
