/*
 * Room entity for the CetRootWord table, one row per word keyed by the non-null word string; its
 * fields must match the generated table schema, and it is Serializable so instances can be
 * serialized.
 */
package newDB;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity
public class CetRootWord implements Serializable {
    @PrimaryKey
    @NonNull
    public String word;
    public int groupflg;
    public String sound;
    public String pron;
    public String def;
    public String grouptitle;
    public String root;
    public int remembered;
    public int stage;
    public int flag;
    public int wrong;
    public String sentence;
    public String sentenceCN;
    public String sentencePron;

}
