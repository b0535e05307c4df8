package bramevel.journal;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Binds one notification per row from a NotificationsInAppDBAdapter cursor. Header and text are
 * shown; the other values sit in hidden views, where the list's click handler reads them back.
 */
public class InAppNotificationCursorAdapter extends CursorAdapter
{
	public InAppNotificationCursorAdapter(Context context, Cursor c) 
	{
		super(context, c);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) 
	{
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false);
	}

	/*
	 * txt_id holds the row _id, which the click marks as read.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) 
	{
		TextView textview = (TextView) view.findViewById(R.id.txt_id);
		textview.setText(cursor.getString(cursor.getColumnIndex(NotificationsInAppDBAdapter._id)));
		textview = (TextView) view.findViewById(R.id.txt_artid);
		textview.setText(cursor.getString(cursor.getColumnIndex(NotificationsInAppDBAdapter.ARTID)));
		textview = (TextView) view.findViewById(R.id.txt_noti_url);
		textview.setText(cursor.getString(cursor.getColumnIndex(NotificationsInAppDBAdapter.NOTIURL)));
		textview = (TextView) view.findViewById(R.id.txt_noti_url_inside);
		textview.setText(cursor.getString(cursor.getColumnIndex(NotificationsInAppDBAdapter.NOTIURLINSIDE)));
		textview = (TextView) view.findViewById(R.id.txt_noti_code);
		textview.setText(cursor.getString(cursor.getColumnIndex(NotificationsInAppDBAdapter.NOTICODE)));
		textview = (TextView) view.findViewById(R.id.txt_noti_text);
		textview.setText(cursor.getString(cursor.getColumnIndex(NotificationsInAppDBAdapter.NOTITEXT)));
		textview = (TextView) view.findViewById(R.id.txt_noti_header);
		textview.setText(cursor.getString(cursor.getColumnIndex(NotificationsInAppDBAdapter.NOTIHEADER)));
	}
}
