/*
 * Builds list rows from the caller's list of maps. It inflates row_app only when no recycled view
 * is passed in, then fills the icon, label and size views from the map at that position.
 * HistoryAppAdapter extends it and adds a selection mark.
 */
package net.peldelia.superboxsszh.cacheclean;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

import net.peldelia.superboxsszh.R;

/**
 * A row per map of the caller's list: its "icon", "processlabe" and "size" (none for history rows).
 */
class CacheListAdapter extends BaseAdapter
	{
	
   final Activity owner;
   /**
    * Held by reference, not copied, so the caller's changes show once notifyDataSetChanged is
    * called.
    */
   private final List items;
   
	CacheListAdapter(Activity anActivity, List aList)
	  {
	owner = anActivity;
	items = aList;
	  }
	public int getCount()
	   {
	  return items.size();
	   }
	public Object getItem(int index)
	   {
	  return items.get(index);
	   }
	public long getItemId(int index)
	   {
	  // The position serves as the id, so an id names a row only while the list order stays the
	  // same.
	  return index;
	   }
	public View getView(int index, View view, ViewGroup parent)
	   {
	  // A recycled row is reused as is. All three fields are set on every call, so nothing from
	  // its previous item survives.
	  if (view == null)
	     {view = owner.getLayoutInflater().inflate(R.layout.row_app, parent, false);}
	  HashMap item = (HashMap) items.get(index);
	  ((ImageView) view.findViewById(R.id.row_icon)).setImageDrawable((Drawable) item.get("icon"));
	  ((TextView) view.findViewById(R.id.row_label)).setText((String) item.get("processlabe"));
	  ((TextView) view.findViewById(R.id.row_size)).setText((String) item.get("size"));
	  return view;
	   }
	}
