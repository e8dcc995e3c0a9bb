/*
 * Shows a list of DataBaseModel reminders in a RecyclerView, one row per item, each with a title,
 * description, formatted time, address and a rounded letter badge. onCreateViewHolder inflates a
 * row and builds a TheViewHolder, which looks up its views once and wires click and long-click to
 * the listeners set on the adapter. onBindViewHolder then fills that holder from the item at its
 * position. The adapter keeps the list it was given, so removeItem changes that same list and
 * tells the RecyclerView which row left.
 */
package com.ixledex.geopoweralert.Adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.ixledex.geopoweralert.R;
import com.ixledex.geopoweralert.Utils.Utility;
import com.ixledex.geopoweralert.database.DataBaseModel;

import java.util.Collections;
import java.util.List;

public class CustomGeoFenceRecycleViewAdapter extends RecyclerView.Adapter<CustomGeoFenceRecycleViewAdapter.TheViewHolder> {
    List<DataBaseModel> lstModel= Collections.emptyList();
    LayoutInflater inflater;
    Context c;
    public static final int SELECT_MENU_DELETE=1;
    public static final int SELECT_MENU_DONT_DELETE=2;
    public CustomGeoFenceRecycleViewAdapter(Context c, List<DataBaseModel> lstModel){
        super();
        inflater=LayoutInflater.from(c);
        this.c=c;
        // The list is held by reference, not copied, so removeItem below also removes the item
        // from the caller's list.
        this.lstModel=lstModel;
    }
    @Override
    public CustomGeoFenceRecycleViewAdapter.TheViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v=inflater.inflate(R.layout.row_reminder_list,parent,false);
        TheViewHolder holder=new TheViewHolder(v);
        return holder;
    }
    @Override
    public void onBindViewHolder(TheViewHolder holder, int position) {
        DataBaseModel model=lstModel.get(position);
        holder.tvTitle.setText(model.getTitle());
        holder.tvDescription.setText(model.getDescription());
        holder.tvTime.setText(Utility.getFormattedTime(c,model.getTime()));
        holder.tvAddress.setText(model.getLocDetails().getAddressName());

        TextDrawable drawable;
        // Badge colours alternate by position: position 0 uses the accent colour, 1 the primary
        // colour, 2 accent again. The badge shows the title's first letter in upper case, in a
        // rectangle with corner radius 10.
        if(position%2==0)
            drawable=TextDrawable.builder().buildRoundRect(String.valueOf(model.getTitle().toUpperCase().charAt(0)),c.getResources().getColor(R.color.accent_color),10);
        else
            drawable=TextDrawable.builder().buildRoundRect(String.valueOf(model.getTitle().toUpperCase().charAt(0)),c.getResources().getColor(R.color.primary_color),10);
        holder.iv.setImageDrawable(drawable);
    }
    @Override
    public int getItemCount() {
        return lstModel.size();
    }
    /**
     * The item is removed before notifyItemRemoved is called, so getItemCount already reports one
     * fewer when the RecyclerView reacts, and only that row is animated out.
     */
    public void removeItem(int pos){
        lstModel.remove(pos);
        notifyItemRemoved(pos);
    }
    /**
     * An inner (non-static) class, so its listeners can read the adapter's context, list and
     * listener fields. Each holder loads the Roboto font from assets when it is created and
     * applies it to all four text views.
     */
    class TheViewHolder extends RecyclerView.ViewHolder{
        ImageView iv;
        TextView tvTitle,tvDescription,tvTime,tvAddress;
        public TheViewHolder(final View itemView) {
            super(itemView);
            Typeface font = Typeface.createFromAsset(c.getAssets() , "Roboto-Regular.ttf" );
            iv= (ImageView) itemView.findViewById(R.id.ivCard);
            tvTitle= (TextView) itemView.findViewById(R.id.tvCardtitle);
            tvTitle.setTypeface(font);
            tvDescription= (TextView) itemView.findViewById(R.id.tvCarddescription);
            tvDescription.setTypeface(font);
            tvTime= (TextView) itemView.findViewById(R.id.tvCardtime);
            tvTime.setTypeface(font);
            tvAddress= (TextView) itemView.findViewById(R.id.tvCardLocation);
            tvAddress.setTypeface(font);
            // Click and long-click pass the whole list and the holder's current position to the
            // adapter's listener, so the receiver looks up the item itself.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecycleViewItemClick(itemView,lstModel,getPosition());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    longListener.onRecycleViewItemLongClick(itemView,lstModel,getPosition());
                    // Returning true marks the long press as handled, so no ordinary click follows
                    // it.
                    return true;
                }
            });
        }
    }
    OnRecycleViewItemClickListener listener;
    public void setOnRecycleViewItemClickListener(OnRecycleViewItemClickListener listener){
        this.listener=listener;
    }
    public interface OnRecycleViewItemClickListener{
        void onRecycleViewItemClick(View rowView,List<DataBaseModel> lst,int pos);
    }
    OnRecycleViewItemLongClickListener longListener;
    public void setOnRecycleViewItemLongClickListener(OnRecycleViewItemLongClickListener listener){
        this.longListener=listener;
    }
    public interface OnRecycleViewItemLongClickListener{
        void onRecycleViewItemLongClick(View rowView,List<DataBaseModel> lst,int pos);
    }
}
