/*
 * Lists groups as a column of buttons so that one can be picked. Each bound row shows a group's
 * name. A tap saves that name in Pref under NAME, then passes the position, the group, its name
 * and its id to the static clickListener, which setselectListener must set before any tap.
 */
package com.ellalin.tick;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.List;

public class adapter_addGroupSearch extends RecyclerView.Adapter<adapter_addGroupSearch.personviewholder> {



    /**
     * Static, so every instance of this adapter shares one listener; the last setselectListener
     * call wins, and it is null until then.
     */
    public static SelectGroupInterface clickListener;

    List<group_tbl> groups;
    Context mContext;


    public adapter_addGroupSearch(List<group_tbl> groups,Context context) {
        this.mContext =context;
        this.groups = groups;
    }
    public void setselectListener(SelectGroupInterface clickListener) {
        this.clickListener = clickListener;
    }
    public  interface SelectGroupInterface {
        /**
         * n is the name read from the tapped button, id the group's id.
         */
        public void onSelectInterface(View v, int position, boolean isLongClick, group_tbl item,String n,String id );
    }

    public static class personviewholder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cv;
        Button Name;

        personviewholder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.rvselectgroup);
            Name = (Button)itemView.findViewById(R.id.btn_select_grp);
        }

        @Override
        public void onClick(View v) {

        }
    }
    @Override
    public adapter_addGroupSearch.personviewholder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_addgroupnamesearch, parent, false);
        adapter_addGroupSearch.personviewholder pvh = new adapter_addGroupSearch.personviewholder(v);
        return pvh;
    }



    @Override
    public void onBindViewHolder(final adapter_addGroupSearch.personviewholder holder, final int position) {
        final group_tbl grp =groups.get(position);
        final String id =grp.getGroup_id();
        holder.Name.setText(grp.getGroup_name());
        // position and grp are captured when the row is bound; rebinding the holder replaces this
        // listener.
        holder.Name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text is the group name set just above, so this matches grp's name at
                // bind time.
                String selected_name=holder.Name.getText().toString();
                Pref.setValue(mContext,"NAME",selected_name);
                clickListener.onSelectInterface(v, position, false,grp,selected_name,id);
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
