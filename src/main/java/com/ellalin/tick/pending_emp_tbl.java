/*
 * Four public String fields. employeeid and employerid have getters and setters; jobstatus and msg
 * have setters only and are read through the fields.
 */
package com.ellalin.tick;

/**
 * A pending employment request between an employee and an employer.
 */
public class pending_emp_tbl {
    public String employeeid, employerid, jobstatus, msg;

    public String getEmployeeid() {
        return employeeid;
    }

    public void setEmployeeid(String employeeid) {
        this.employeeid = employeeid;
    }

    public String getEmployerid() {
        return employerid;
    }

    public void setEmployerid(String employerid) {
        this.employerid = employerid;
    }

    public void setJobstatus(String jobstatus) {
        this.jobstatus = jobstatus;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
