/*
 * Serializable holder for one month's figures, kept as strings, along with that month's attendance
 * and daily salary lists. Being Serializable lets it travel in a Bundle or Intent extra. That only
 * works when the attendance_tbl and dailysalary_tbl elements can also be serialized.
 */
package com.ellalin.tick;

import java.io.Serializable;
import java.util.ArrayList;

public class month_tbl implements Serializable {
    public String countday,workingday,salaryy,countsalary,yearmonth,salarynote;
    public ArrayList<attendance_tbl> at_tbl;
    public ArrayList<dailysalary_tbl> ds_tbl;

    public String getSalarynote() {
        return salarynote;
    }

    public void setSalarynote(String salarynote) {
        this.salarynote = salarynote;
    }

    /**
     * Leaves every field null until the setters fill them.
     */
    public month_tbl(){}

   // constructor
    public month_tbl( String countday, String workingday, String salaryy, String countsalary, String yearmonth) {
        this.countday = countday;
        this.workingday = workingday;
        this.salaryy = salaryy;
        this.countsalary = countsalary;
        this.yearmonth=yearmonth;

    }
    public ArrayList<attendance_tbl> getAt_tbl() {
        return at_tbl;
    }
    public ArrayList<dailysalary_tbl> getds_tbl() {
        return ds_tbl;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setAt_tbl(ArrayList<attendance_tbl> at_tbl) {
        this.at_tbl = at_tbl;
    }
    /**
     * The parameter is named dt_tbl, but it is stored in ds_tbl, which getds_tbl returns.
     */
    public void setds_tbl(ArrayList<dailysalary_tbl> dt_tbl) {
        this.ds_tbl = dt_tbl;
    }
    public String getCountday() {
        return countday;
    }

    public void setCountday(String countday) {
        this.countday = countday;
    }

    public String getWorkingday() {
        return workingday;
    }

    public void setWorkingday(String workingday) {
        this.workingday = workingday;
    }

    public String getSalaryy() {
        return salaryy;
    }

    public void setSalaryy(String salaryy) {
        this.salaryy = salaryy;
    }

    public String getCountsalary() {
        return countsalary;
    }

    public void setCountsalary(String countsalary) {
        this.countsalary = countsalary;
    }

    public String getYearmonth() {
        return yearmonth;
    }

    public void setYearmonth(String yearmonth) {
        this.yearmonth = yearmonth;
    }
}
