/*
 * Holds one place row for IssueNotesLocationAdapter, which shows the title and address and marks
 * the row whose checked flag is set. The other fields are carried but not read by that adapter.
 */
package com.lorvavo.xygs.entity;

public class LocationVo {
    private String title;
    private String address;
    private String city;
    private int position;
    /**
     * Defaults to false, so a new item shows unchecked until setChecked(true) is called and the
     * list is redrawn.
     */
    private boolean checked;
    private boolean serchData;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSerchData() {
        return serchData;
    }

    public void setSerchData(boolean serchData) {
        this.serchData = serchData;
    }
}
