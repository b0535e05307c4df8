package bramevel.journal;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

/**
 * Binds each collection row from the categories cursor into the collection_list layout.
 */
public class CollectionsCursorAdapter extends CursorAdapter {
    public CollectionsCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collection_list, parent, false);
    }

    // The bindView method is used to bind all data to a given view
    // such as setting the text on a TextView.
    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // Find fields to populate in inflated template
        TextView tvtitle = (TextView) view.findViewById(R.id.txtcollection_tile);
        // This view carries the collection id, which CollectionsList reads back from the row when
        // it is tapped.
        TextView tvcollecid = (TextView) view.findViewById(R.id.txtcollectionid);

        // Extract properties from cursor
        String title = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(2).trim()));
        String collectionid = cursor.getString(cursor.getColumnIndex(cursor.getColumnName(1).trim()));

        tvtitle.setText(title);
        tvcollecid.setText(collectionid);
    }
}
