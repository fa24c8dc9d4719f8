package com.zaldenix.CET4bible.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * A list of test packages. The nested DataBean doubles as the PackageInfo table mapping.
 */
public class PackageInfoBean {

    /**
     * This list is not mapped itself; only DataBean rows reach the table.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Mapped to the PackageInfo table, with packName as the primary key, so saving a package with
     * an existing name replaces that row.
     */
    @DatabaseTable(tableName = "PackageInfo")
    public static class DataBean {

        /**
         * id = true makes packName the primary key. It must be set before saving, and two packages
         * can never share a name in the table.
         */
        @DatabaseField(id = true)
        private String packName;
        /**
         * An unset version is stored as 0.
         */
        @DatabaseField
        private int version;

        /**
         * ORMLite needs a no-argument constructor to build rows read from the table.
         */
        public DataBean() {
        }

        public String getPackName() {
            return packName;
        }

        public void setPackName(String packName) {
            this.packName = packName;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
