package com.ellalin.tick;

import java.io.Serializable;

/**
 * A daily note. Serializable as it travels inside month_tbl; the field names are the JSON keys
 * Gson writes ("note", "note_date"), which the calendar screens read back.
 */
public class dailysalary_tbl implements Serializable {
    public String note, note_date;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote_date() {
        return note_date;
    }

    public void setNote_date(String note_date) {
        this.note_date = note_date;
    }
}
