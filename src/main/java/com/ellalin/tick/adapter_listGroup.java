/*
 * Lists groups with a member count beside each name. A tap anywhere on a row's linear layout sends
 * the position, the group, the shown name, the group id and the count string to the static
 * clickListener. setselectListener must set that listener before any tap.
 */
package com.ellalin.tick;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class adapter_listGroup extends RecyclerView.Adapter<adapter_listGroup.personviewholder> {



    /**
     * Static, so shared by every instance; the last setselectListener call replaces it for all of
     * them.
     */
    public static SelectGroupInterface clickListener;

    List<group_tbl> groups;
    Context mContext;


    public adapter_listGroup(List<group_tbl> groups,Context context) {
        this.mContext =context;
        this.groups = groups;
    }
    public void setselectListener(SelectGroupInterface clickListener) {
        this.clickListener = clickListener;
    }
    public  interface SelectGroupInterface {
        /**
         * n is the shown name, id the group id and count the count text, all passed as strings.
         */
        public void onSelectInterface(View v, int position, boolean isLongClick, group_tbl item,String n,String id ,String count);
    }

    public static class personviewholder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cv;
        TextView Name,count;
        LinearLayout linear;


        personviewholder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cvgroup);
            Name = (TextView)itemView.findViewById(R.id.group_namee);
            count=(TextView)itemView.findViewById(R.id.grp_count);
            linear=(LinearLayout)itemView.findViewById(R.id.linear_group);
        }

        @Override
        public void onClick(View v) {

        }
    }
    @Override
    public adapter_listGroup.personviewholder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_grouplist, parent, false);
        adapter_listGroup.personviewholder pvh = new adapter_listGroup.personviewholder(v);
        return pvh;
    }



    @Override
    public void onBindViewHolder(final adapter_listGroup.personviewholder holder, final int position) {
        final group_tbl grp =groups.get(position);
        holder.Name.setText(grp.getGroup_name());
        // getCount is assigned to a String below, so this is setText with text, not with a
        // resource id.
        holder.count.setText(grp.getCount());
        holder.linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken from the TextView bound above, so it matches grp's name at bind time.
                String selected_name=holder.Name.getText().toString();
                String id=grp.getGroup_id();
                String count=grp.getCount();
                clickListener.onSelectInterface(v, position, false,grp,selected_name,id,count);
            }
        });


    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }
}
