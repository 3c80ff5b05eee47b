/*
 * Data holder for one list row. Every field is public, and all are Strings except type; each
 * accessor reads or writes exactly one field. Unset fields are null. Values that look numeric are
 * still Strings, so callers must parse them before doing arithmetic.
 */
package com.ellalin.tick;

/**
 * One row of a team or employer list. type is 0 for a person and 1 for a group header.
 */
public class employee_tbl {
    public int type;
    public String id, fullName, photo, category, phone, emaill, dayss, salaryy, count, status,
            address, city, groupname, groupid, quickbloxid;

    /**
     * type has a setter but no getter; read it through the public field.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmaill() {
        return emaill;
    }

    public void setEmaill(String emaill) {
        this.emaill = emaill;
    }

    public String getDayss() {
        return dayss;
    }

    public void setDayss(String dayss) {
        this.dayss = dayss;
    }

    public String getSalaryy() {
        return salaryy;
    }

    public void setSalaryy(String salaryy) {
        this.salaryy = salaryy;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * city has a getter but no setter; assign it through the public field.
     */
    public String getCity() {
        return city;
    }

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public String getGroupid() {
        return groupid;
    }

    public void setGroupid(String groupid) {
        this.groupid = groupid;
    }

    public String getQuickbloxid() {
        return quickbloxid;
    }

    public void setQuickbloxid(String quickbloxid) {
        this.quickbloxid = quickbloxid;
    }
}
