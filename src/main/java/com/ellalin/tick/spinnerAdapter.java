/*
 * Adapts a list of month_tbl records for a spinner, showing each one as a month name followed by a
 * year taken from the record's yearmonth string. The text is built from fixed character positions,
 * so every yearmonth value must start with a four-character year and carry the two month digits at
 * indices 5 and 6.
 */
package com.ellalin.tick;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class spinnerAdapter extends BaseAdapter {
    Context ctx;
    LayoutInflater lInflater;
    ArrayList<month_tbl> mArrayList;

    public spinnerAdapter(Context context, ArrayList<month_tbl> arrayList) {
        ctx = context;
        mArrayList = arrayList;
        lInflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    // кол-во элементов
    @Override
    public int getCount() {
        return mArrayList.size();
    }

    // элемент по позиции
    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    // id по позиции
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order stays the
        // same.
        return position;
    }

    // пункт списка
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is, and only its text is rewritten below.
        View view = convertView;
        if (view == null) {
            view = lInflater.inflate(R.layout.custom_spinner_layout, parent, false);
        }
        String nm = "";
        String month = mArrayList.get(position).getYearmonth()+"";
        // Takes the characters at indices 5 and 6, so a value shorter than seven characters throws
        // StringIndexOutOfBoundsException; a value whose characters at those indices are "03"
        // yields "03" and the name March.
        month=month.substring(5,7);
        Log.e("month value===>",month);
        if(month.equalsIgnoreCase("01")||month.equalsIgnoreCase("1")){
            nm="January";
        }else if(month.equalsIgnoreCase("02")||month.equalsIgnoreCase("2")){
            nm="February";
        }else if(month.equalsIgnoreCase("03")||month.equalsIgnoreCase("3")){
            nm="March";
        }else if(month.equalsIgnoreCase("04")||month.equalsIgnoreCase("4")){
            nm="April";
        }else if(month.equalsIgnoreCase("05")||month.equalsIgnoreCase("5")){
            nm="May";
        }else if(month.equalsIgnoreCase("06")||month.equalsIgnoreCase("6")){
            nm="June";
        }else if(month.equalsIgnoreCase("07")||month.equalsIgnoreCase("7")){
            nm="July";
        }else if(month.equalsIgnoreCase("08")||month.equalsIgnoreCase("8")){
            nm="August";
        }else if(month.equalsIgnoreCase("09")||month.equalsIgnoreCase("9")){
            nm="September";
        }else if(month.equalsIgnoreCase("10")){
            nm="October";
        }else if(month.equalsIgnoreCase("11")){
            nm="November";
        }else if(month.equalsIgnoreCase("12")){
            nm="December";
        }

        TextView tv = ((TextView) view.findViewById(R.id.txt_spinner));
        // Joins the month name to the first four characters of the value; when no month case
        // matched, nm is empty and the text starts with a space.
        tv.setText(nm+" "+mArrayList.get(position).getYearmonth().substring(0,4));

        return view;
    }
}
