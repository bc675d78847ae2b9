/*
 * Renders title–value pairs as list rows, parsing both strings as HTML. Items are kept in its own
 * list besides ArrayAdapter's storage.
 */
package notes.colorful;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NoteDetailsArrayAdapter extends ArrayAdapter<CardNoteDetails> {

	/**
	 * getCount and getItem read this list, and only add() keeps it in step with the superclass.
	 */
	private List<CardNoteDetails> cardList = new ArrayList<CardNoteDetails>();
	Typeface robolight, robonormal;

	@Override
	public void add(CardNoteDetails object) {
		cardList.add(object);
		super.add(object);
	}

	public NoteDetailsArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);

	}

	@Override
	public int getCount() {
		return this.cardList.size();
	}

	@Override
	public CardNoteDetails getItem(int index) {
		return this.cardList.get(index);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		CardViewHolder viewHolder;
		// A recycled row reuses the holder stored in its tag, so findViewById runs once per
		// inflated row.
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.details_list_item, parent, false);
			viewHolder = new CardViewHolder();
			viewHolder.tvNoteDetailsTitle = (TextView) row.findViewById(R.id.lineTitle);
			viewHolder.tvNoteDetailsValue = (TextView) row.findViewById(R.id.lineValue);
			row.setTag(viewHolder);
		} else {
			viewHolder = (CardViewHolder) row.getTag();
		}

		CardNoteDetails cardNoteDetails = getItem(position);
		viewHolder.tvNoteDetailsTitle.setText(Html.fromHtml(cardNoteDetails.getTitle()), TextView.BufferType.SPANNABLE);
		viewHolder.tvNoteDetailsValue.setText(Html.fromHtml(cardNoteDetails.getValue()), TextView.BufferType.SPANNABLE);
		// The check runs on the rendered text, so "<b>Title</b>" also matches. The first row's
		// value then scrolls on a single line, repeating ten times.
		if (position == 0 && viewHolder.tvNoteDetailsTitle.getText().toString().equals("Title")) {
			viewHolder.tvNoteDetailsValue.setEllipsize(TextUtils.TruncateAt.MARQUEE);
			viewHolder.tvNoteDetailsValue.setHorizontallyScrolling(true);
			viewHolder.tvNoteDetailsValue.setSingleLine(true);
			viewHolder.tvNoteDetailsValue.setMarqueeRepeatLimit(10);
			viewHolder.tvNoteDetailsValue.setSelected(true);
		}
		return row;
	}

	static class CardViewHolder {
		TextView tvNoteDetailsTitle;
		TextView tvNoteDetailsValue;
	}
}
