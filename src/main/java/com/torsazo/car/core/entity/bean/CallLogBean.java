/*
 * Extends ContactBean so a call log row can be used wherever a contact is; number and name live in
 * the inherited fields, while id, type and date are its own.
 */
package com.torsazo.car.core.entity.bean;

/**
 * One call log row; type is CallLog.Calls.TYPE. Number and name fill the contact fields too, so
 * a row dials like a contact.
 */
public class CallLogBean extends ContactBean {
    private int id;
    private int type;
    private String date;

    public void setId(int id) {
        this.id = id;
    }

    public void setNumber(String number) {
        // Writes the inherited phoneNum, so toJsonObject() emits it as "number".
        phoneNum = number;
    }

    public void setName(String name) {
        displayName = name;
    }

    public String getName() {
        return displayName;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
