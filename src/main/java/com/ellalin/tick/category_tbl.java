/*
 * Plain holder for one category's id and name, reachable through the public fields or the matching
 * getters and setters.
 */
package com.ellalin.tick;

/**
 * One work category: id and name.
 */
public class category_tbl {
    public String catID, categoryName;

    public String getCatID() {
        return catID;
    }

    public void setCatID(String catID) {
        this.catID = catID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
}
