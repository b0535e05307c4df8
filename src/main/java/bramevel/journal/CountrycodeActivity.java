package bramevel.journal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the country code picker of the larger program, which is not rebuilt here. It only
 * shows which screen it stands for; Country is the row CountryListArrayAdapter shows.
 */
public class CountrycodeActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView text = new TextView(this);
		text.setText("CountrycodeActivity: stand-in for the country code picker of the larger program");
		setContentView(text);
	}

	/**
	 * A country with its flag and dialling code.
	 */
	static class Country {
		private final String name;
		private final Drawable flag;
		private final String code;

		Country(String name, Drawable flag, String code) {
			this.name = name;
			this.flag = flag;
			this.code = code;
		}

		public String getName() {
			return name;
		}

		public Drawable getFlag() {
			return flag;
		}

		public String getCode() {
			return code;
		}
	}
}
