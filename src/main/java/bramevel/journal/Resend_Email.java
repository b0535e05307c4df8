/*
 * Shows the confirmation after a password email is sent: it reads the address and user details
 * from the launching Intent, appends a masked form of the address to the layout's message and lets
 * the user return to EnterEmailScreen. The button passes the email, title and name onward, while
 * Back opens that screen with no extras.
 */
package bramevel.journal;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Resend_Email extends AppCompatActivity {

	FrameLayout content;
	View rootView;
	Toolbar toolbar;

	String email = "";
	String UserTitle = "";
	String UserName = "";
	String shoewmail = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.resend__email);


		Window window = this.getWindow();

		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

		window.setStatusBarColor(getResources().getColor(R.color.status_bar));


		getSupportActionBar().setTitle(getResources().getString(R.string.Forgot_Password));


		Bundle extras = getIntent().getExtras();
		// Extras must be present: with no extras Bundle or a null email, this line or the split
		// below throws.
		email = extras.getString("email");
		UserTitle = extras.getString("UserTitle");
		UserName = extras.getString("UserName");
		shoewmail = extras.getString("shoewmail");

		TextView messageShow = (TextView) findViewById(R.id.text_message);
		// replace turns every period in the message into ": ", not only the last one; for example,
		// "Sent to you." becomes "Sent to you: " before the masked address is appended.
		String replace_word = messageShow.getText().toString().trim().replace(".", ": ");



		//output-ab**@example.com
		String[] arrOfStr = email.split("@");
		String username=arrOfStr[0];
		String domainname=arrOfStr[1];

		String modifiedemail="";

		// Keeps the first two characters and puts one star for each remaining one: "john" gives
		// "jo**". A name of one or two characters is shown unmasked.
		for (int i=0;i<username.length();i++)
		{
			if(i==0)
				modifiedemail=modifiedemail+username.substring(0,1);
			else if(i==1)
				modifiedemail=modifiedemail+username.substring(1,2);
			else
				modifiedemail=modifiedemail+"*";
		}
		modifiedemail=modifiedemail+"@"+domainname;


		replace_word = replace_word+modifiedemail;

		messageShow.setText(replace_word);
		Button backToLogin = (Button) findViewById(R.id.backtologin);


		backToLogin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{

				Bundle bundle = new Bundle();

				// shoewmail is read in onCreate but not forwarded here.
				bundle.putString("from", "resendemail");
				bundle.putString("email", email);
				bundle.putString("UserTitle", UserTitle);
				bundle.putString("UserName", UserName);

				Intent intentopennextscreen = new Intent(Resend_Email.this, EnterEmailScreen.class);
				intentopennextscreen.putExtras(bundle);
				// This activity is not finished here, unlike in onBackPressed, so it stays on the
				// back stack below EnterEmailScreen.
				startActivity(intentopennextscreen);



			}
		});

	}

	/**
	 * super is not called: Back opens EnterEmailScreen with no extras and finishes this activity,
	 * so repeated Back presses do not pile screens up.
	 */
	@Override
	public void onBackPressed()
	{

		Log.d("back_screen", "dfdfd");

		Intent intent=new Intent(this, EnterEmailScreen.class);
		startActivity(intent);
		finish();
	}

}
