/*
 * Holds a list of word level versions beside a separate size count. The nested WordVersion class
 * maps to the WordLevelVersion table through ORMLite. Its setters, like setData, return this, so
 * calls can be chained.
 */
package com.zaldenix.CET4bible.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

public class WordVersionList {

    /**
     * size is set on its own and is not kept equal to data.size().
     */
    private int size;
    private List<WordVersion> data;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<WordVersion> getData() {
        return data;
    }

    public WordVersionList setData(List<WordVersion> data) {
        this.data = data;
        return this;
    }

    @DatabaseTable(tableName = "WordLevelVersion")
    public static class WordVersion {

        /**
         * id = true makes this int the primary key; it is not generated, so set it before creating
         * a row.
         */
        @DatabaseField(id = true)
        private int id;
        /**
         * With no columnName given, ORMLite names each column after its field.
         */
        @DatabaseField
        private String level;
        @DatabaseField
        private String name;
        @DatabaseField
        private int version;

        public String getLevel() {
            return level;
        }

        public WordVersion setLevel(String level) {
            this.level = level;
            return this;
        }

        public int getVersion() {
            return version;
        }

        public WordVersion setVersion(int version) {
            this.version = version;
            return this;
        }

        public String getName() {
            return name;
        }

        public WordVersion setName(String name) {
            this.name = name;
            return this;
        }

        public int getId() {
            return id;
        }

        public WordVersion setId(int id) {
            this.id = id;
            return this;
        }
    }
}
