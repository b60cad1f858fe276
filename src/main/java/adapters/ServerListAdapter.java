/*
 * Adapts a list of JSON server objects to a spinner and shows each one's text in both the closed
 * spinner and its drop-down. The text is read under the key that LongFormatter.format gives for a
 * fixed number. The test builds its servers with the same number, so the two must stay in step.
 */
package adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.digits.LongFormatter;

import java.util.ArrayList;

import org.json.JSONObject;

/** Shows each server of the list by its name. */
public class ServerListAdapter extends ArrayAdapter<JSONObject> {
	/**
	 * Rows use the platform's simple_spinner_item layout, whose root view is a TextView, and that
	 * is what lets showName cast the row.
	 */
	public ServerListAdapter(Context context, int spinnerId, ArrayList<JSONObject> servers) {
		super(context, android.R.layout.simple_spinner_item, servers);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return showName(super.getView(position, convertView, parent), position);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return showName(super.getDropDownView(position, convertView, parent), position);
	}

	/**
	 * optString gives an empty string when an item lacks the key, so such a server shows a blank
	 * row instead of throwing.
	 */
	private View showName(View view, int position) {
		((TextView) view).setText(getItem(position).optString(LongFormatter.format(-14514673451635L)));
		return view;
	}
}
