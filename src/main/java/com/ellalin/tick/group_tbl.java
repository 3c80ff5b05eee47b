/*
 * Plain holder whose three values are all Strings, count included, so count must be parsed before
 * any arithmetic; unset fields are null.
 */
package com.ellalin.tick;

/**
 * One group of the employer's team: id, name and member count.
 */
public class group_tbl {
    public String group_id, group_name, count;

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
