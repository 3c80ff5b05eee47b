/*
 * Serializable holder for one attendance entry: a mark status and a date, both stored as strings.
 */
package com.ellalin.tick;

import java.io.Serializable;

public class attendance_tbl implements Serializable {
    public String markstatus, attendancedate;

    public String getMarkstatus() {
        return markstatus;
    }

    public void setMarkstatus(String markstatus) {
        this.markstatus = markstatus;
    }

    public String getAttendancedate() {
        return attendancedate;
    }

    public void setAttendancedate(String attendancedate) {
        this.attendancedate = attendancedate;
    }


    /**
     * The empty constructor leaves both fields null until the setters are called.
     */
    public attendance_tbl() {

    }

    public attendance_tbl(String markstatus, String attendancedate) {
        this.markstatus = markstatus;
        this.attendancedate = attendancedate;
    }
}
