/*
 * Feeds a ListView from a list of HashMap rows, inflating row_layout_installer for each row and
 * filling its label, size text and icon from the row's "processlabe", "space" and "icon" keys. Row
 * views are recycled, and a ViewHolder kept in each view's tag saves repeated child lookups.
 */
package net.peldelia.superboxsszh.ainstaller;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxsszh.R;

public class InstallerListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List items;
	
	public InstallerListAdapter(Context context, List items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}
	
	public int getCount() {
		return items.size();
	}
	
	public Object getItem(int index) {
		return items.get(index);
	}
	
	public long getItemId(int index) {
		// The position is the id, so ids change whenever rows are added, removed or reordered.
		return index;
	}
	
	public View getView(int index, View view, ViewGroup vgroup) {
		ViewHolder holder = null;
		// A null view means nothing can be recycled: inflate the row once and keep its three child
		// views in the tag.
		if (view == null) {
			view = inflater.inflate(R.layout.row_layout_installer, null);
			holder = new ViewHolder(this);
			holder.labelView =(TextView) view.findViewById(R.id.myText1);
			holder.sizeView =(TextView) view.findViewById(R.id.myText2);
			holder.iconView =(ImageView) view.findViewById(R.id.mainimg);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Each row must hold a String under "processlabe" and "space" and a Drawable under "icon";
		// any other value type makes the cast throw.
		holder.labelView.setText((String)((HashMap)items.get(index)).get("processlabe"));
		holder.sizeView.setText((String)((HashMap)items.get(index)).get("space"));
		holder.iconView.setBackgroundDrawable((Drawable)((HashMap)items.get(index)).get("icon"));
		
		return view;
	}
}
