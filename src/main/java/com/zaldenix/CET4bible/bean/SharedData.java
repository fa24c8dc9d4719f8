package com.zaldenix.CET4bible.bean;

/**
 * One row of the local shared-data table: an int id naming the slot and five text values. Most
 * slots use only data1; numbers are stored as strings and parsed by the reader.
 */
public class SharedData {

    /**
     * The id names the slot, so two rows written with the same id address the same slot.
     */
    private int id;
    /**
     * Values are strings even for numbers. A reader must parse them and cope with null in an unset
     * column.
     */
    private String data1;
    /**
     * data2 to data5 stay null in slots that use only data1.
     */
    private String data2;
    private String data3;
    private String data4;
    private String data5;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public String getData2() {
        return data2;
    }

    public void setData2(String data2) {
        this.data2 = data2;
    }

    public String getData3() {
        return data3;
    }

    public void setData3(String data3) {
        this.data3 = data3;
    }

    public String getData4() {
        return data4;
    }

    public void setData4(String data4) {
        this.data4 = data4;
    }

    public String getData5() {
        return data5;
    }

    public void setData5(String data5) {
        this.data5 = data5;
    }
}
