/*
 * Lists groups with inline edit and delete controls. Each row shows a group name in an EditText.
 * Tapping the edit icon makes the name editable and swaps in a save icon; tapping save stores the
 * text in Pref under grp_name and hands it to the static edit listener. The delete icon hands the
 * row's group to the static delete listener. The first row shows neither edit nor delete, and both
 * listeners must be set before their icons are tapped.
 */
package com.ellalin.tick;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.List;

public class adapter_edit_delete_group extends RecyclerView.Adapter<adapter_edit_delete_group.personviewholder> {



    /**
     * Both listeners are static and shared by every instance; each setter overwrites the single
     * shared value.
     */
    public static DeleteListenerr clickListener;
    public static EditListenerr clickListener1;

    List<group_tbl> groups;
    Context mContext;


    public adapter_edit_delete_group(List<group_tbl> groups,Context context) {
        this.mContext =context;
        this.groups = groups;
    }
    public void setDeleteListener(DeleteListenerr clickListener) {
        this.clickListener = clickListener;

    }
    public void setEditListener(EditListenerr clickListener) {
        this.clickListener1 = clickListener;
    }
    public  interface DeleteListenerr {
        public void onDeleteInterface(View v, int position, boolean isLongClick, group_tbl item );
    }
    public  interface EditListenerr {
        /**
         * group_name is the text as edited; item is the group as bound, which this adapter doesn't
         * change.
         */
        public void onEditInterface(View v, int position, boolean isLongClick, group_tbl item,String group_name);
    }
    public static class personviewholder extends RecyclerView.ViewHolder implements View.OnClickListener{

        CardView cv;
        EditText Name;
        ImageView edit,delete,edit_save;

        personviewholder(View itemView) {
            super(itemView);
            cv = (CardView)itemView.findViewById(R.id.cv2);
            Name = (EditText)itemView.findViewById(R.id.grp_title);
            edit=(ImageView)itemView.findViewById(R.id.btn_edit);
            delete=(ImageView)itemView.findViewById(R.id.btn_delete);
            edit_save=(ImageView)itemView.findViewById(R.id.btn_edit_save);
        }

        @Override
        public void onClick(View v) {

        }
    }
    @Override
    public personviewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_edit_delete_group, parent, false);
        adapter_edit_delete_group.personviewholder pvh = new adapter_edit_delete_group.personviewholder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(final adapter_edit_delete_group.personviewholder holder, final int position) {
        final group_tbl grp=groups.get(position);
        holder.Name.setText(grp.getGroup_name());
        // The name is read-only, and its save icon hidden, until the edit icon is tapped.
        holder.Name.setFocusable(false);
        holder.edit_save.setVisibility(View.GONE);

        // Row 0 gets no edit or delete, so the first group can't be changed from this list. The
        // else branch matters because holders are recycled: a holder last bound to row 0 would
        // otherwise keep both icons hidden.
        if(position==0){
            holder.edit.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        }
        else{
            holder.edit.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.VISIBLE);
        }
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter changes nothing in groups itself; it only reports the row position
                // and its group.
                clickListener.onDeleteInterface(v, position, false,grp);
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Enters edit mode: the save icon replaces edit and delete, and the cursor goes to
                // the end of the name. The field is made focusable first, or it can't take the
                // focus; rebinding sets focusable back to false.
                holder.Name.setFocusableInTouchMode(true);
                holder.Name.requestFocus();
                holder.edit_save.setVisibility(View.VISIBLE);
                holder.delete.setVisibility(View.GONE);
                holder.edit.setVisibility(View.GONE);
                // Puts the cursor after the last character; for a 5-character name the selection
                // index is 5.
                holder.Name.setSelection(holder.Name.getText().length());

            }

        });
       holder.edit_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Reads the field's current text, so the edited name, not grp's stored name, is
                // saved and reported. The row stays in edit mode until it is bound again.
                String grp_name = holder.Name.getText().toString();
                Log.e("group name", "" + grp_name);
                Pref.setValue(mContext, "grp_name", grp_name);
                clickListener1.onEditInterface(v, position, false, grp,grp_name);


            }
        });


    }




    /**
     * Hides the soft keyboard shown for the window that view belongs to; flag 0 sets no extra
     * conditions.
     */
    public static void hideSoftKeyboard(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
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
