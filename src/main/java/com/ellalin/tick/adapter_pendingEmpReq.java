/*
 * Lists pending employee requests, each with accept and reject icons. A row shows the item's msg
 * as its title and its jobstatus in the date view. Accept reports the row to the static
 * clickListener and reject to the static clickListener1, each with the position and item captured
 * at bind time. Both listeners must be set through their setters before a tap.
 */
package com.ellalin.tick;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class adapter_pendingEmpReq extends RecyclerView.Adapter<adapter_pendingEmpReq.personviewholder> {



    /**
     * Static fields, so every instance shares them; a setter call on any instance replaces the
     * listener for all of them.
     */
    public static ClickListenerr clickListener;
    public static ClickListenerrReject clickListener1;

    List<pending_emp_tbl> persons;
    Context mContext;
    LayoutInflater mLayoutInflater;


    public adapter_pendingEmpReq(List<pending_emp_tbl> persons,Context context) {
        this.mContext =context;
        this.persons = persons;
    }
    public void setClickListener(ClickListenerr clickListener) {
        this.clickListener = clickListener;

    }
    public void setClickListener1(ClickListenerrReject clickListener) {
        this.clickListener1 = clickListener;
    }
    public  interface ClickListenerr {
        /**
         * Called when accept is tapped; this adapter always passes false for isLongClick.
         */
        public void onClickInterfacePendings(View v, int position, boolean isLongClick, pending_emp_tbl item );
    }
    public  interface ClickListenerrReject {
        /**
         * Called when reject is tapped; this adapter always passes false for isLongClick here as
         * well.
         */
        public void onClickInterfacePendingss(View v, int position, boolean isLongClick, pending_emp_tbl item );
    }

    public static class personviewholder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cv;
        TextView Name;
        TextView date;
        ImageView accept,reject;
        LinearLayout ln;

        personviewholder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv1);
            Name = (TextView)itemView.findViewById(R.id.emp_title);
            date=(TextView)itemView.findViewById(R.id.emp_date);
            ln=(LinearLayout)itemView.findViewById(R.id.lin);
            accept=(ImageView)itemView.findViewById(R.id.accept);
            reject=(ImageView)itemView.findViewById(R.id.reject);
        }

        @Override
        public void onClick(View v) {

        }
    }
    @Override
    public personviewholder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Log.e("----->","inside adapter");

        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_add_employee, viewGroup, false);
        adapter_pendingEmpReq.personviewholder pvh = new adapter_pendingEmpReq.personviewholder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final adapter_pendingEmpReq.personviewholder holder, final int position) {
        // Captured once, so both click handlers report the same item the row was bound with.
        final pending_emp_tbl pending_emp_tbl1 = persons.get(position);

        // msg fills the title view and jobstatus fills the view named date.
        holder.Name.setText(persons.get(position).msg);
        holder.date.setText(persons.get(position).jobstatus);
        holder.accept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener.onClickInterfacePendings(v, position, false, pending_emp_tbl1);
            }
        });
        holder.reject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickListener1.onClickInterfacePendingss(v, position, false, pending_emp_tbl1);
            }
        });

       Log.e("check1", "" + position);
        if (position % 2 == 0) {
            Log.e("odd", "==>");


        }
        else {
            Log.e("even", "else");


        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }
}
